-- Estrutura das tabelas: uma linha padrao.tabela_estrutura por coluna de cada tabela (todas, se o
-- nome for ''). padrao.colunas e criada a partir dela; BDsTask a usa para achar colunas novas.
-- Versao: 1
-- Tipo: StoreProcedure
-- Tabela: dados_tabela(text)
-- Esquema: padrao
-- Descricao: Estrutura das tabelas
CREATE OR REPLACE FUNCTION padrao.dados_tabela(ptabela text)
RETURNS SETOF padrao.tabela_estrutura AS $$
  SELECT c.table_schema::text, c.table_name::text, c.column_name::text, c.data_type::text,
         c.column_default::text,
         coalesce(c.column_default LIKE 'nextval(%', false) OR c.is_identity = 'YES'
    FROM information_schema.columns c
   WHERE c.table_schema NOT IN ('pg_catalog', 'information_schema')
     AND (ptabela = '' OR c.table_name = lower(ptabela))
   ORDER BY 1, 2, c.ordinal_position;
$$ LANGUAGE sql STABLE;
