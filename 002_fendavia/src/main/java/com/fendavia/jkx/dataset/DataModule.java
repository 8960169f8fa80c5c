package com.fendavia.jkx.dataset;

/** Marca uma classe que agrupa bancos e DataSets de uma tela ou rotina. */
public interface DataModule {
}
