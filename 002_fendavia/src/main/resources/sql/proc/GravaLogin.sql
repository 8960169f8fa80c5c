-- Registro de cada tentativa de login (KawSession.validaLogin chama padrao.gravalogin).
-- Versao: 1
-- Tipo: StoreProcedure
-- Tabela: gravalogin(text, text, text, text)
-- Esquema: padrao
-- Descricao: Grava o login em padrao.login
CREATE OR REPLACE FUNCTION padrao.gravalogin(pusuario text, pesquema text, phost text, phostuser text)
RETURNS void AS $$
  INSERT INTO padrao.login(conexaoid, usuario, esquema, localhost, localhostuser, data_login)
  VALUES ((SELECT coalesce(max(conexaoid), 0) + 1 FROM padrao.login), pusuario, pesquema,
          left(phost, 30), left(phostuser, 30), now()::timestamp);
$$ LANGUAGE sql;
