package com.fendavia.jk.util;

/**
 * Caminho de busca (search_path) de esquemas; seus usuarios so guardam a referencia.
 */
public class SearchPath {
}
