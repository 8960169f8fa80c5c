/*
 * Declares the JNA binding to the native TelleviaFramework library, covering check printing, fiscal
 * printer (ECF) setup and documents, modem messaging and data links, the DUAL printer, and serial,
 * registry and XML helpers. Code in this package calls through TelleviaFrameworkNative.INSTANCE,
 * whose proxy turns each Java call into a call of the native function with the same name. On the
 * way, JNA converts the arguments: a String becomes a NUL-terminated char pointer, int and boolean
 * become 32-bit ints, an int[] becomes a buffer that is copied in and back out, and a Pointer is
 * passed as is. Every method returns the native int unchanged, so checking it is left to the
 * caller. The single INSTANCE is shared by all callers, and any state lives inside the native
 * library rather than in Java. The interface is package-private, so only classes in
 * br.com.tellevia.jna can reach it.
 */
package br.com.tellevia.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

/**
 * Extending Library rather than StdCallLibrary makes JNA use the default C calling convention for
 * every function. Because no function mapper is given to loadLibrary, each Java method name must
 * match the exported symbol exactly, in spelling and case, or that call cannot be bound.
 */
interface TelleviaFrameworkNative extends Library {
	// Deixe aqui a lista de métodos da TelleviaFramework
	int iAtributo_CHEQUE_Tellevia (String Atributos);
	/**
	 * Native code sees only the order and type of the arguments, never the Java parameter names.
	 * These six strings go out in exactly this sequence, so swapping two of them at a call site
	 * still compiles and sends the wrong field. A null String reaches the native side as a NULL
	 * pointer.
	 */
	int iImprimir_CHEQUE_Tellevia(String Valor, String Extenso, String Cabecalho, String Favorecido, String Cidade, String Data);
	int iImprimirVertical_CHEQUE_Tellevia(String Valor, String Cabecalho, String Favorecido, String Cidade, String Data,
			String Horizontal); // String, String, String, String, String, String
	int iImprimirVerso_CHEQUE_Tellevia(String Texto); // String
	int iAutenticar_CHEQUE_Tellevia(String Coluna, String Modo); // String, String
	/**
	 * With sixteen String arguments in a row, position is the only thing tying each value to its
	 * native parameter. Adding, removing or reordering one here shifts every later argument, and
	 * neither Java nor JNA reports an error.
	 */
	int confCorrigirGeometria_CHEQUE_Tellevia(String valor, String extenso, String cabecalho, String favorecido, String cidade,
			String data, String valorX, String valorY, String extensoX, String extensoY, String favorecidoX, String favorecidoY,
			String centavo, String espacamento, String orientacao, String modelo);

	/**
	 * JNA resolves each symbol lazily, on the first call of that method. If the loaded library
	 * lacks one of these exports, loading still succeeds and only that particular call throws
	 * UnsatisfiedLinkError.
	 */
	int regSintegra_ECF_Tellevia (String Posicao, String Valor);
	int regGeral_ECF_Tellevia (String Posicao, String Valor);
	int regAtocotepe_ECF_Tellevia (String Posicao, String Valor);
	/**
	 * JNA copies each String argument into temporary native memory for the duration of the call.
	 * Nothing the library writes into that copy ever reaches the Java String, so a String
	 * parameter can only carry data into the library.
	 */
	int regECFArquivoLeituraX_ECF_Tellevia (String Arquivo);
	int regECFReceberAvisoEmArquivo_ECF_Tellevia (String Caminho);
	int regECFReceberErroEmArquivo_ECF_Tellevia (String Caminho);
	int regECFMaxFechamentoAutomatico_ECF_Tellevia (String Maximo);
	int regECFCaracterSeparador_ECF_Tellevia (String Caracter);
	int regECFAuditoria_ECF_Tellevia (String Caracter);
	int regECFAguardarImpressao_ECF_Tellevia (String Valor);
	int regECFReceberInfoEstendida_ECF_Tellevia (String Valor);
	int regECFReceberInfoEstendidaEmArquivo_ECF_Tellevia (String Caminho);
	int regCheque_ECF_Tellevia (String Posicao, String Valor);
	int regCompatibilidade_ECF_Tellevia (String Posicao, String Valor);
	int regChequeYLinha1_ECF_Tellevia (String Arquivo);
	int regChequeYLinha2_ECF_Tellevia (String Arquivo);
	int regChequeYLinha3_ECF_Tellevia (String Arquivo);
	int regChequeXLinha1_ECF_Tellevia (String Arquivo);
	int regChequeXLinha2_ECF_Tellevia (String Arquivo);
	int regChequeXLinha3_ECF_Tellevia (String Arquivo);
	int regCompatibilidadeStatusFuncao_ECF_Tellevia (String Valor);
	int regCF_ECF_Tellevia (String Secao, String Chave);
	int regCFCupomMania_ECF_Tellevia (String Indicador);
	int regCFCupomAdicional_ECF_Tellevia (String Indicador);
	int regCFCupomAdicionalDllConfig_ECF_Tellevia (String Caminho);
	int regCFCupomAdicionalDllTitulo_ECF_Tellevia (String TituloCupomAdicional);
	int regCFMensagemPromocional_ECF_Tellevia (String Texto);
	int regCFTamanhoMinimoDescricao_ECF_Tellevia (String Tamanho);
	int regCFTipoDescAcresc_ECF_Tellevia (String Tipo);
	int regCFValorDescAcresc_ECF_Tellevia (String Valor);
	int regCFFormaPgto_ECF_Tellevia (String Forma);
	int regCFQuantidade_ECF_Tellevia (String Momento);
	int regCFUnidadeMedida_ECF_Tellevia (String Momento);
	int regCCD_ECF_Tellevia (String Secao, String Chave);
	int regCCDDocOrigem_ECF_Tellevia (String Documento);
	int regCCDValor_ECF_Tellevia (String Valor);
	int regCCDParcelas_ECF_Tellevia (String Bloco);
	int regCCDFormaPgto_ECF_Tellevia (String Forma);
	int regCCDLinhasTEF_ECF_Tellevia (String Tabulacao);
	int confCFBPProgramarUF_ECF_Tellevia (String UF);
	/**
	 * These three take the code by value and write their answer into Resposta. JNA passes the
	 * Pointer untouched and neither allocates nor bounds it, so the caller must supply memory, for
	 * example a com.sun.jna.Memory, large enough for what the library writes. Otherwise the
	 * library writes past the end of the buffer.
	 */
	int eInterpretarErro_ECF_Tellevia (int Codigo, Pointer Resposta);
	int eInterpretarAviso_ECF_Tellevia (int Codigo, Pointer Resposta);
	int eInterpretarRetorno_ECF_Tellevia (int Codigo, Pointer Resposta);

	int eTrocarBandeja_MODEM_TelleviaFramework();
	/**
	 * All five arguments are Pointers the caller allocates beforehand. For a plain Pointer, JNA
	 * copies nothing back into Java objects, so after the call each buffer has to be read by hand,
	 * for example with getString(0) if it holds text.
	 */
	int rReceberSms_MODEM_TelleviaFramework(Pointer Bandeja, Pointer Numero, Pointer DataHora, Pointer LenStatus,
			Pointer Status);
	int rListarSms_MODEM_TelleviaFramework();
	int eApagarSms_MODEM_TelleviaFramework(String Posicao);
	int rNivelSinalRecebido_MODEM_TelleviaFramework();
	int rRetornarImei_MODEM_TelleviaFramework(Pointer Imei);
	int rRetornarOperadora_MODEM_TelleviaFramework(Pointer Operadora);
	int tEnviarDadosCsd_MODEM_TelleviaFramework(String DadosCsd);
	int tEnviarSms_MODEM_TelleviaFramework(String Destinatario, String Mensagem);
	int tEnviarSmsOperadora_MODEM_TelleviaFramework(String Codigo, String Destinatario, String Mensagem);
	int eRealizarChamadaCsd_MODEM_TelleviaFramework(String Numero);
	int rReceberDadosCsd_MODEM_TelleviaFramework(Pointer Array);
	int eAtivarConexaoCsd_MODEM_TelleviaFramework();
	int eFinalizarChamadaCsd_MODEM_TelleviaFramework();
	
	/**
	 * These MODEM setters pass every setting as a String, including numeric-looking ones such as a
	 * speed or a timeout. The caller must format the number itself, and the library receives only
	 * that text.
	 */
	int regVelocidade_MODEM_TelleviaFramework(String Velocidade);
	int regPorta_MODEM_TelleviaFramework(String Porta);
	int regLerApagar_MODEM_TelleviaFramework(String Posicao);
	int regPortaTimeOut_MODEM_TelleviaFramework(String Valor);
	int regTecla_MODEM_TelleviaFramework(String Valor);
	int regTempoAlertar_MODEM_TelleviaFramework(String Valor);
	int regThread_MODEM_TelleviaFramework(String Valor);
	int regConfirmaEntregaSms_MODEM_TelleviaFramework(String Valor);
	int regCaptionWinAPP_MODEM_TelleviaFramework(String CaptionWinAPP);
	int regBandejaInicio_MODEM_TelleviaFramework(String Bandeja);
	
	int regIpClienteGprs_MODEM_TelleviaFramework(String Ip);
	int regApnGprs_MODEM_TelleviaFramework(String Apn);
	int regUsuarioGprs_MODEM_TelleviaFramework(String Usuario);
	int regSenhaGprs_MODEM_TelleviaFramework(String Senha);
	int regIpServidorGprs_MODEM_TelleviaFramework(String Ip);
	
	int eRealizarConexaoClienteGprs_MODEM_TelleviaFramework();
	int rObterIpConexaoGprs_MODEM_TelleviaFramework(Pointer IpGprs);
	int rObterStatusConexaoGprs_MODEM_TelleviaFramework();
	int tEnviarDadosGprs_MODEM_TelleviaFramework(String DadosGprs);
	int rReceberDadosGprs_MODEM_TelleviaFramework(Pointer Dados);
	int eFinalizarConexaoGprs_MODEM_TelleviaFramework();

	/**
	 * These take no arguments, so the returned int is the only thing each call passes back to
	 * Java.
	 */
	int eConfigurarServidorGprs_MODEM_TelleviaFramework();
	int eAtivarServidorGprs_MODEM_TelleviaFramework();
	int eConfigurarClienteGprs_MODEM_TelleviaFramework();
	int eAguardarConexaoGprs_MODEM_TelleviaFramework();
	int eInicializar_MODEM_TelleviaFramework();
	int eReiniciar_MODEM_TelleviaFramework();
	// Método de Registry do MODEM
	int regGeral_MODEM_Tellevia(String Posicao, String Valor);
	/**
	 * regGeral_MODEM_Tellevia just above and this DUAL variant have the same Posicao/Valor shape as
	 * regGeral_ECF_Tellevia. Each one still binds to a separate exported symbol, chosen by its name
	 * alone.
	 */
	int regGeral_DUAL_Tellevia(String Posicao, String Valor);

	int eRetornarErro_ECF_Tellevia();
	int eRetornarAviso_ECF_Tellevia();
	/**
	 * Both eMemoriaFiscal_ECF_Tellevia overloads bind to the same native symbol. JNA sends a Java
	 * boolean as a 32-bit int, true as 1 and false as 0, so passing true here matches passing 1 to
	 * the int overload. Only the int form can send any other value.
	 */
	int eMemoriaFiscal_ECF_Tellevia(String arquivoTXT, String dataInicio, int RG, String saida);
	int eMemoriaFiscal_ECF_Tellevia(String arquivoTXT, String dataInicio, boolean RG, String saida);
	int eAguardarCompactacao_ECF_Tellevia();
	int eEnviarComando_ECF_Tellevia(String Comando, int EstagioCMD, int Tempo);
	int eAbrirGaveta_ECF_Tellevia();
	int eAcionarGuilhotina_ECF_Tellevia(String Modo);
	int eEjetarCheque_ECF_Tellevia();
    // Deixe aqui a lista de operações da ECF

	int confCadastrarPadrao_ECF_Tellevia(String Cadastrar, String Valor);
	int confCadastrar_ECF_Tellevia(String Cadastrar, String Valor, String Separador);
	int confHabilitarHorarioVerao_ECF_Tellevia();
	int confDesabilitarHorarioVerao_ECF_Tellevia();
	int confHabilitarModoPreVenda_ECF_Tellevia();
	int confDesabilitarModoPreVenda_ECF_Tellevia();
	int confModoPAF_ECF_Tellevia(String Ativar, String Chave, String Arquivo);
	int confProgramarAvancoPapel_ECF_Tellevia(String Separacao, String LinhasFinais, String TempoAcionamento,
			String TempoEspera, String ForcarFormato);
	int confProgramarIDLoja_ECF_Tellevia(String IDLoja);
	int confProgramarOperador_ECF_Tellevia(String Operador);

	int eCarregarBitmapPromocional_ECF_Tellevia(String PathBitmap, String BitmapNomePC, String BitmapNomeImpressora);
	int eBuscarPortaVelocidade_ECF_Tellevia();
	int eRSAAssinarArquivo_ECF_Tellevia(String Path, String Hash);
	/**
	 * APP is a Java boolean, so the library receives an int of 0 or 1 rather than a one-byte
	 * value.
	 */
	int eTEF_TravarTeclado_ECF_Tellevia(boolean APP);
	int eTEF_SetarFoco_ECF_Tellevia(String APP);
	int iTEF_Fechar_ECF_Tellevia();
	int iTEF_ImprimirRespostaCartao_ECF_Tellevia(String Caminho, boolean apagar, String TEF, String TITULO);
	int iTEF_ImprimirResposta_ECF_Tellevia(String Proximo, boolean apagar);
	int eTEF_EsperarArquivo_ECF_Tellevia(String ArquivoResposta, int Tempo, boolean apagar);
	int ePAFCadastrar_ECF_Tellevia(String InicioFAB, String FimFAB, String InicioAtivo, String FimAtivo);
	int ePAFValidarDados_ECF_Tellevia(String CNPJ, String Inscricao, String NomeEmpresa, String NomeProduto);
	int ePAFAtualizarGT_ECF_Tellevia(String Chave, String SWB, String SWV, String IVA);
	int rLerArqRegistroPAF_ECF_Tellevia(String Tipo, String Argumentos, Pointer Buffer);
	/**
	 * Buffer and QtdByte are both caller-provided pointers. The caller must size Buffer up front,
	 * because nothing in this declaration tells JNA how many bytes the library may write.
	 */
	int rRSAChavePublica_ECF_Tellevia(String Tipo, Pointer Buffer, Pointer QtdByte);
	int rCalcularMD5_ECF_Tellevia(String NomeArquivo, Pointer Retorno, Pointer BuffLen);
	int eRetornarPortasCOM_ECF_Tellevia(Pointer Retorno);
	int rAssinarRSA_ECF_Tellevia(String Path, String Hash, Pointer Valor);

	int comReceberDados_Tellevia(Pointer TimeOut);

	int comEnviarDados_Tellevia(String Dados, int TimeOut);

	// METODOS GERAIS
	int eAbrirSerial_Tellevia(String Porta, String Velocidade);
	/**
	 * eFecharSerial_Tellevia and the calls after it take no port handle. Any connection opened by
	 * eAbrirSerial_Tellevia is therefore held inside the native library, not in a Java object, and
	 * is shared by every user of INSTANCE in the process.
	 */
	int eFecharSerial_Tellevia();
	int eAguardarRecepcao_Tellevia();
	int eAuditar_Tellevia(String Texto, int Tipo);
	int eCancelaComunicacao_Tellevia();
	int eDefinirModoRegistro_Tellevia(int Modo);
	int eDefinirProduto_Tellevia(String Produto);
	int eRegistry_Carregar_Tellevia();
	int eRegistry_Gravar_Tellevia();
	int eVerificarVersaoDLL_Tellevia(Pointer Versao);
	int eXML_AlterarValor_Tellevia(String Chave, String Valor);
	int eXML_CarregarArquivo_Tellevia();
	int eXML_CriarArquivo_Tellevia();
	int eXML_RetornarValor_Tellevia(String Chave, Pointer Retorno);
	int iSelecionarImpressao_DS2000_TelleviaFramework(String Impressao);
	int rReceberDados_Tellevia(Pointer Dados);
	int tEnviarDados_Tellevia(String Dados, int Tamanho);
	int regAlteraValorChave_TelleviaFramework(String Produto, String Chave, Pointer Valor);
	int regRetornaValorChave_TelleviaFramework(String Produto, String Chave, Pointer Valor);
	int regAlterarValor_Tellevia(String Chave, String Valor);
	int regGeral_GERAL_Tellevia(String Posicao, String Valor);
	int regGeral_START_Tellevia(String Posicao, String Valor);
	int regLogin_Tellevia(String Login);
	int tCarregarChaveRSA_Arquivo_Tellevia(String Caminho);
	/**
	 * The eight key strings are sent strictly by position. The Java side enforces only how many
	 * there are, not which part goes where.
	 */
	int tCarregarChaveRSA_Tellevia(String Chave1, String Chave2, String Chave3, String Chave4, String Chave5,
			String Chave6, String Chave7, String Chave8);

	// METODOS OFFLINE DA ECF
	int rInfoEstentida_ECF_Tellevia(int Informacao, Pointer Buffer);
	/**
	 * The rInfoEstentida and rInfoEstendida declarations are separate methods, each looked up
	 * under its own exact spelling. Renaming either one to match the other points it at a
	 * different native symbol, and a name the library does not export fails on its first call.
	 */
	int rInfoEstentida1_ECF_Tellevia(Pointer Buffer);
	int rInfoEstentida2_ECF_Tellevia(Pointer Buffer);
	int rInfoEstentida3_ECF_Tellevia(Pointer Buffer);
	int rInfoEstentida4_ECF_Tellevia(Pointer Buffer);
	int rInfoEstentida5_ECF_Tellevia(Pointer Buffer);
	int rInfoEstendida1_ECF_Tellevia(Pointer Buffer);

	int rInfoEstendida2_ECF_Tellevia(Pointer Buffer);

	int rInfoEstendida3_ECF_Tellevia(Pointer Buffer);

	int rInfoEstendida4_ECF_Tellevia(Pointer Buffer);
	int rInfoEstendida5_ECF_Tellevia(Pointer Buffer);

	/**
	 * Unlike the numbered variants above, this one also sends Informacao as a C int by value ahead
	 * of the Buffer pointer, which the caller must allocate.
	 */
	int rInfoEstendida_ECF_Tellevia(int Informacao, Pointer Buffer);

	int rMinasLegal_ECF_Tellevia(Pointer Retorno);

	// OPERACOES NAO FISCAIS NAO VINCULADAS
	int iSuprimentoPadrao_ECF_Tellevia();
	int iSuprimento_ECF_Tellevia(String Forma, String Valor);
	int iSangriaPadrao_ECF_Tellevia();
	int iSangria_ECF_Tellevia(String Valor, String Hora);

	// LEITURA X
	int rLeituraXCustomizada_ECF_Tellevia(String Modo);
	int iLeituraX_ECF_Tellevia();
	// REDUCAO Z
	int iReducaoZ_ECF_Tellevia(String Data, String Hora);
	// MEMORIA FISCAL
	int iMFLerSerial_ECF_Tellevia(String Inicio, String Fim);
	int iMFLer_ECF_Tellevia(String Inicio, String Fim);

	// MEMORIA FISCAL - RELATORIOS
	int iRelatorioConfiguracao_ECF_Tellevia();
	// OPERACOES NAO FISCAIS - COMPROVANTES NAO FISCAIS VINCULADOS
	int iCNFAbrirPadrao_ECF_Tellevia();
	/**
	 * The interface keeps no state between calls. Any order the library expects among the open,
	 * sell, pay and close calls of a document must be kept by the caller, and a call made out of
	 * order is reported only through its return value.
	 */
	int iCNFAbrir_ECF_Tellevia(String Texto, String CNPJCPF, String Endereco);
	int iCNFEfetuarPagamentoPadrao_ECF_Tellevia();
	int iCNFEfetuarPagamento_ECF_Tellevia(String Tipo, String Valor, String Descricao);
	int iCNFEfetuarPagamentoFormatado_ECF_Tellevia(String Posicao, String CanalTEF);
	int iCNFCancelarUltimoItem_ECF_Tellevia();
	int iCNFCancelarItem_ECF_Tellevia(String Item);
	int iCNFCancelarAcrescimoUltimoItem_ECF_Tellevia();
	int iCNFCancelarDescontoUltimoItem_ECF_Tellevia();
	int iCNFCancelarAcrescimoItem_ECF_Tellevia(String Item);
	int iCNFCancelarDescontoItem_ECF_Tellevia(String Item);
	int iCNFCancelarAcrescimoSubtotal_ECF_Tellevia();
	int iCNFCancelarDescontoSubtotal_ECF_Tellevia();
	int iCNFCancelar_ECF_Tellevia();
	int iCNFEncerrarPadrao_ECF_Tellevia();

	int iCNFEncerrar_ECF_Tellevia(String Texto);

	int iCNFReceberSemDesc_ECF_Tellevia(String Valor, String Forma);

	int iCNFTotalizarComprovantePadrao_ECF_Tellevia();

	int iCNFTotalizarComprovante_ECF_Tellevia(String Acrescimo, String Desconto);

	int iCNFReceber_ECF_Tellevia(String Valor, String Acrescimo, String Desconto, String Forma);
	// RELATORIOS GERENCIAIS
	int iRGAbrirPadrao_ECF_Tellevia();
	int iRGAbrir_ECF_Tellevia(String Indice);
	/**
	 * iRGAbrirIndice_ECF_Tellevia sends the index as a C int, while iRGAbrir_ECF_Tellevia just above
	 * sends it as text. They are separate native symbols, so choosing one over the other changes
	 * which library function runs.
	 */
	int iRGAbrirIndice_ECF_Tellevia(int Indice);
	int iRGImprimirTexto_ECF_Tellevia(String Texto);
	int iRGFechar_ECF_Tellevia();
	// CUPOM DE CREDITO E DEBITO - TEF
	int iCCDAbrirPadrao_ECF_Tellevia();
	int iCCDAbrir_ECF_Tellevia(String FormaPgto, String Parcelas, String DocOrigem, String Valor, String CPF,
			String Nome, String Endereco);
	int iCCDImprimirTexto_ECF_Tellevia(String Texto);
	int iCCDImprimirArquivo_ECF_Tellevia(String Caminho);
	int iCCDFechar_ECF_Tellevia();
	int iCCDEstornarPadrao_ECF_Tellevia();
	int iCCDAbrirSimplificado_ECF_Tellevia(String Rel, String CNPJCPFSuperior, String CNPJCPFInferior, String Coo);
	int iCCDSegundaVia_ECF_Tellevia();
	int iCCDEstornar_ECF_Tellevia(String Rel, String CNPJCPFEC, String CNPJCPFEstab, String Valor);
	int iEstornarPagamento_ECF_Tellevia(String NSU, String Rede, String Valor, String Novo);
	int iAcionarGaveta_DUAL_TelleviaFramework();
	// DOCUMENTOS VINCULADOS
	int iCFAbrirPadrao_ECF_Tellevia();
	int iCFAbrir_ECF_Tellevia(String Texto, String CNPJCPF, String Endereco);
	int iCFIdentificarConsumidor_ECF_Tellevia(String Nome, String CNPJCPF, String Endereco);
	int iCFCancelarUltimoItem_ECF_Tellevia();
	int iCFCancelarItem_ECF_Tellevia(String Item);
	int iCFCancelarUltimoItemParcial_ECF_Tellevia(String Quantidade);
	int iCFCancelarItemParcial_ECF_Tellevia(String Item, String Quantidade);
	int iCFCancelarAcrescimoUltimoItem_ECF_Tellevia();
	int iCFCancelarDescontoUltimoItem_ECF_Tellevia();
	int iCFCancelarAcrescimoItem_ECF_Tellevia(String Item);
	int iCFCancelarDescontoItem_ECF_Tellevia(String Item);
	int iCFCancelarAcrescimoSubtotal_ECF_Tellevia();
	int iCFCancelarDescontoSubtotal_ECF_Tellevia();
	int iCFEncerrarPadrao_ECF_Tellevia();

	int iCFEncerrar_ECF_Tellevia(String Texto, String CNPJCPF);

	int iCFEncerrarConfigMsg_ECF_Tellevia(String CNPJCPF);

	int iCFEncerrarResumido_ECF_Tellevia();
	int iCFEmitirCupomAdicional_ECF_Tellevia();
	int iCFEfetuarPagamentoPadrao_ECF_Tellevia();
	int iCFEfetuarPagamento_ECF_Tellevia(String Tipo, String Valor, String Descricao);
	int iCFEfetuarPagamentoFormatado_ECF_Tellevia(String Posicao, String CanalTEF);
	int iCFTotalizarCupomPadrao_ECF_Tellevia();

	int iCFTotalizarCupom_ECF_Tellevia(String Acrescimo, String Desconto);

	/**
	 * Codigo, Quantidade and Preco are all Strings. Quantity and price therefore reach the library
	 * in whatever text format the caller builds, and no numeric conversion or decimal handling
	 * happens on the Java side.
	 */
	int iCFVenderSemDesc_ECF_Tellevia(String Codigo, String Quantidade, String Preco, String Tipo, String Pos, String L1);

	int iCFVenderResumido_ECF_Tellevia(String Codigo, String Quantidade, String Preco, String Descricao);

	int iCFVender_ECF_Tellevia(String Codigo, String Quantidade, String Preco, String TipoDesc, String VlrDesc,
			String TipoAcre, String VlrAcre, String L1);

	int iCFCancelar_ECF_Tellevia();
	int iCFLancarAcrescimoUltimoItem_ECF_Tellevia(String Modo, String Valor);
	int iCFLancarDescontoUltimoItem_ECF_Tellevia(String Modo, String Valor);
	int iCFLancarAcrescimoItem_ECF_Tellevia(String Modo, String Item, String Valor);
	int iCFLancarDescontoItem_ECF_Tellevia(String Modo, String Item, String Valor);
	int iCFBPVender_ECF_Tellevia(String Codigo, String Quantidade, String Preco, String Texto,
			String NFSimplificado);
	int iCFBPAbrir_ECF_Tellevia(String NomeConsumidor, String CPF, String NomeEntregador, String EnderecoEntrega,
			String ObservacaoEntrega, String CNPJCPF, String Endereco, String CF, String CCF, String COO,
			String DataHora, String Serie, String UF);

	/**
	 * For an int[] argument, JNA copies the array into native memory before the call and copies it
	 * back afterwards, so values written by the library land in the Java array. JNA passes no
	 * length, so the array must be at least as long as what the library writes.
	 */
	int rConsultaStatusImpressoraInt_ECF_Tellevia(int last_cmd, int[] status);
	int rConsultaStatusImpressoraStr_ECF_Tellevia(int last_cmd, Pointer status);
	int rTipoUltimoDocumentoInt_ECF_Tellevia(Pointer TipoDoc);
	int rTipoUltimoDocumentoStr_ECF_Tellevia(Pointer TipoDoc);
	int rDataHoraImpressora_ECF_Tellevia(Pointer cmdData, Pointer cmdHora);
	int rCarregarNumeroSerie_ECF_Tellevia(String Serie);
	int rVerificarNumeroSerieCodificado_ECF_Tellevia(Pointer Retorno);

	int rRetornarNumeroSerieCodificado_ECF_Tellevia(Pointer Retorno);

	/**
	 * Interface fields are implicitly public static final. INSTANCE is therefore created once,
	 * when the interface is initialized on the first read of this field, wherever it sits among
	 * the methods. Native.loadLibrary looks for TelleviaFramework by the platform's naming rule, for
	 * example TelleviaFramework.dll on Windows or libTelleviaFramework.so on Linux. If the library
	 * cannot be loaded, that first access throws, and later accesses fail with
	 * NoClassDefFoundError.
	 */
	TelleviaFrameworkNative INSTANCE = (TelleviaFrameworkNative) Native.loadLibrary("TelleviaFramework",
			TelleviaFrameworkNative.class);

	int rRetornarInformacao_ECF_Tellevia(String iCMD, Pointer Retorno);

	int rRGVerificarStatus_ECF_Tellevia(Pointer Status);

	int rVerificarGTCodificado_ECF_Tellevia(Pointer Retorno);
	int rVerificarImpressoraLigada_ECF_Tellevia();
	int rRetornarGTCodificado_ECF_Tellevia(Pointer Buffer);
	int rRetornarInformacaoSeparador_ECF_Tellevia(String CMD, String Separador, Pointer Resposta);

	int rStatusGaveta_ECF_Tellevia(int[] Status);

	int rLerRG_ECF_Tellevia(Pointer Texto);

	int rVerificarReducaoZ_ECF_Tellevia(Pointer Alerta);

	int rRetornarDadosReducaoZ_ECF_Tellevia(Pointer Dados);

	int rLerCNF_ECF_Tellevia(Pointer Buffer);

	int rLeituraX_ECF_Tellevia();

	int rRetornarVendaBruta_ECF_Tellevia(Pointer VendaBruta);
	int rEfetuarDownloadTDM_ECF_Tellevia(String StartDate, String EndDate, String Path, String Flash);
	int rEfetuarDownloadMFD_ECF_Tellevia(String StartDate, String EndDate, String Path, String Flash);
	int rEfetuarDownloadMF_ECF_Tellevia(String Flash);
	int rGerarEspelhoMFD_ECF_Tellevia(String Arquivo, String Inicial, String Final);
	int rGerarSPED_ECF_Tellevia(String Arquivo, String Inicial, String Final);
	int rGerarSINTEGRA_ECF_Tellevia(String StartDate, String EndDate, String Natureza);
	int rGerarTDM_ECF_Tellevia(String Path, String StartDate, String EndDate);
	int rGerarMFD_ECF_Tellevia(String Indice, String Inicial, String Final);
	int rGerarMF_ECF_Tellevia(String Indice, String Inicial, String Final);

	int rGerarArquivoInformacao_ECF_Tellevia();

	int rGerarRelatorio_ECF_Tellevia(String Tipo, String StartDate, String EndDate, String Path);

	int rGerarRelatorioOffline_ECF_Tellevia(String Tipo, String StartDate, String EndDate, String SerialNumber,
			String Aliquota, String Velo, String Porta);

	int rGerarNFP_ECF_Tellevia(String Path, String StartDate, String EndDate);

	int rCodigoModeloFiscal_ECF_Tellevia(Pointer Modelo);
	/**
	 * This call mixes two Pointer buffers with two int[] arrays. The caller must allocate the
	 * Pointers and read them back by hand, while JNA copies the arrays back automatically once the
	 * call returns.
	 */
	int rStatusUltimoCmd_ECF_Tellevia(Pointer StatusGD, Pointer StatusGF, int[] StatusPD, int[] StatusPF);
	int rLerMeiosPagto_ECF_Tellevia(Pointer Buffer);
	int rLerAliquotas_ECF_Tellevia(Pointer Buffer);
	int rLerDecimais_ECF_Tellevia(Pointer IPT, Pointer IQT, int[] IVT, int[] ITT);
	int rLerDecimaisInt_ECF_Tellevia(int[] IPT, int[] IQT);
	int rLerDecimaisStr_ECF_Tellevia(Pointer IPT, Pointer IQT);
	int rUltimoCMDEnviado_ECF_Tellevia(Pointer Buffer);
	int rCMEfetuarCalculo_ECF_Tellevia(Pointer Pagamento, Pointer Juros);
	int rCFVerificarStatusInt_ECF_Tellevia(int[] Status);
	int rCFVerificarStatusStr_ECF_Tellevia(Pointer Status);
	int rCFVerificarStatus_ECF_Tellevia(Pointer Status, int[] Valor);
	int rStatusImpressora_ECF_Tellevia(Pointer StatusI);
	int rStatusImpressoraBinario_ECF_Tellevia(Pointer StatusI);
	int rCFSaldoAPagar_ECF_Tellevia(Pointer SaldoTotal);
	int rCFSubTotal_ECF_Tellevia(Pointer SubTotal);
	int rStatusUltimoCmdInt_ECF_Tellevia(int[] StatusPD, int[] StatusPF);
	int rStatusUltimoCmdStr_ECF_Tellevia(Pointer PD, Pointer PF);

	int rStatusGaveta_DUAL_TelleviaFramework(int[] status);
	int rStatusGuilhotina_DUAL_TelleviaFramework();

	/**
	 * JNA turns IT into bytes using its configured encoding, which is the jna.encoding property or
	 * else the platform default, so how accented text arrives depends on that setting.
	 * Linha_Alinhamento goes as a C int by value.
	 */
	int iImprimirTexto_DUAL_TelleviaFramework(String IT, int Linha_Alinhamento);
	int iImprimirCodigoBarras_ECF_Tellevia(String Texto, String Altura, String Tamanho, String MostrarCaracteres,
			String LarguraBarra, String Alinhamento, String Orientacao);
	int iImprimirArquivo_DUAL_TelleviaFramework(String CAMINHO);
	int iAutenticarDocumento_DUAL_TelleviaFramework(String acao, String numeroZerado, String inverter);
	/**
	 * Both arguments go as plain C ints, so habilitar is a number here and not a boolean.
	 */
	int iConfigurarGuilhotina_DUAL_TelleviaFramework(int habilitar, int linhas);
	int iLimparBuffer_DUAL_TelleviaFramework();
	int rStatusImpressora_DUAL_TelleviaFramework();

	int rStatusDocumento_DUAL_TelleviaFramework();

	/**
	 * Every DUAL register setter takes its value as a String, even counts and flags such as
	 * quantidade or estado. Callers build that text themselves before the call.
	 */
	int regEnterFinal_DUAL_TelleviaFramework(String estado);
	int regTermica_DUAL_TelleviaFramework(String estado);
	int regAguardarProcesso_DUAL_TelleviaFramework(String estado);
	int regZeroCortado_DUAL_TelleviaFramework(String estado);
	int regInicializou_DUAL_TelleviaFramework(String estado);
	int regLinhasGuilhotina_DUAL_TelleviaFramework(String quantidade);
	int regPortaComunicacao_DUAL_TelleviaFramework(String com);
	int regCodePageAutomatico_DUAL_TelleviaFramework(String estado);
	int regVelocidade_DUAL_TelleviaFramework(String velocidade);
	int regModoGaveta_DUAL_TelleviaFramework(String modo);
	int regTabulacao_DUAL_TelleviaFramework(String tabulacao);

	/**
	 * path is passed as text only, and the Java side never opens or checks the file. Any problem
	 * with the path can come back only through the returned int.
	 */
	int iEnviarBMP_DUAL_TelleviaFramework(String path);
	int iReinicializar_DUAL_TelleviaFramework();
}
