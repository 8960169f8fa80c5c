package com.fendavia.udf.registro;

/**
 * Classe utilizada para setar as constantes de validação de máscaras nos
 * componentes visuais da UDF
 */
public enum Mascaras {

    /**
     * Máscara para Contas
     */
    CONTA("###.####-#"),
    /**
     * Máscara para Agencias
     */
    AGENCIA("###-#"),
    /**
     * Máscara para valor (inclui design)
     */
    VALOR("#,##0.00"),
    /**
     * Máscara utilizada para Números (Nao inclui desingn)
     */
    NUMERO("#,##0"),
    /**
     * Mascara de Datas
     */
    DATA("##/##/####");

    private String mascara;

    private Mascaras(String mascara) {
        this.mascara = mascara;
    }

    public String getMascara() {
        return mascara;
    }
}
