-- Configuracoes de e-mail editadas pela tela com.fendavia.udf.email.Formulario (/xml/Formulario.xml):
-- remetente, destinatario, assunto, texto, servidor SMTP e anexos; as colunas sao as dos campos da tela.
CREATE TABLE IF NOT EXISTS padrao.cfgemail (
  id serial PRIMARY KEY,
  de varchar(100),
  para varchar(100),
  assunto varchar(200),
  texto text,
  smtphostmail varchar(100),
  smtpportmail varchar(10),
  smtpauth boolean DEFAULT false,
  smtpstarttls boolean DEFAULT false,
  fromnamemail varchar(100),
  usermail varchar(100),
  anexos varchar(500)
);
