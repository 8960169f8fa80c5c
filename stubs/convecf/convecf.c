/* Stands in for the SWEDA fiscal printer's native library CONVECF (ECF_* functions), loaded by the pharmacy
 * program with JNA from <instalacao>comp/CONVECF. Instead of printing, it writes the printer's tape (each fiscal
 * coupon, linked non-fiscal receipt, Leitura X and Reducao Z) to the text file CONVECF.txt beside the library
 * and keeps the fiscal coupon counter (CCF) in CONVECF.ccf there. Every function returns 1 on success, 0 on a
 * refused command. Build: gcc -shared -fPIC -o 001_farmacia/comp/CONVECF stubs/convecf/convecf.c */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int cupomAberto, vinculadoAberto, itens;
static double total;
static char aliquotas[512], formas[512];

static void arquivo(char *nome, const char *ext) {
	Dl_info info;
	dladdr((void *) arquivo, &info);
	snprintf(nome, 1024, "%s.%s", info.dli_fname, ext);
}

static int ccf(int novo) {
	char nome[1024];
	int n = 0;
	arquivo(nome, "ccf");
	FILE *f = fopen(nome, novo >= 0 ? "w" : "r");
	if (f == NULL) return 0;
	if (novo >= 0) fprintf(f, "%d\n", n = novo); else if (fscanf(f, "%d", &n) != 1) n = 0;
	fclose(f);
	return n;
}

static void fita(const char *formato, ...) {
	char nome[1024];
	va_list ap;
	arquivo(nome, "txt");
	FILE *f = fopen(nome, "a");
	if (f == NULL) return;
	va_start(ap, formato);
	vfprintf(f, formato, ap);
	va_end(ap);
	fclose(f);
}

/* "1.234,56", "5,00", "5.00" or "3,333": the last '.' or ',' is the decimal point. */
static double valor(const char *s) {
	char b[64];
	int j = 0;
	const char *dec = strrchr(s, ',') > strrchr(s, '.') ? strrchr(s, ',') : strrchr(s, '.');
	for (const char *p = s; *p && j < 62; p++) {
		if (p == dec) b[j++] = '.';
		else if ((*p >= '0' && *p <= '9') || *p == '-') b[j++] = *p;
	}
	b[j] = 0;
	return atof(b);
}

static double centavos(double v) { return (double) (long long) (v * 100 + (v < 0 ? -0.5 : 0.5)) / 100; }

int ECF_AbrePortaSerial(void) { return 1; }
int ECF_FechaPortaSerial(void) { return 1; }
int ECF_VerificaImpressoraLigada(void) { return 1; }

int ECF_VerificaZPendente(char *pendente) { strcpy(pendente, "0"); return 1; }

int ECF_ReducaoZ(const char *data, const char *hora) {
	if (cupomAberto) return 0;
	fita("REDUCAO Z %s %s - CCF %06d\n", data, hora, ccf(-1));
	return 1;
}

/* Number the next fiscal coupon will carry, 6 digits. */
int ECF_ContadorCupomFiscalMFD(char *contador) { sprintf(contador, "%06d", ccf(-1) + 1); return 1; }

int ECF_AbreCupom(const char *cpf) {
	if (cupomAberto || vinculadoAberto) return 0;
	cupomAberto = 1; itens = 0; total = 0;
	fita("CUPOM FISCAL CCF %06d\nCPF/CNPJ CONSUMIDOR: %s\n", ccf(-1) + 1, cpf);
	return 1;
}

int ECF_VendeItem(const char *codigo, const char *descricao, const char *aliquota, const char *tipoQtd,
		const char *quantidade, int casas, const char *valorUnitario, const char *tipoDesc, const char *desconto) {
	if (!cupomAberto) return 0;
	double qtd = valor(quantidade), unit = centavos(valor(valorUnitario));
	double item = centavos(qtd * unit), desc = *desconto ? valor(desconto) : 0;
	if (desc != 0) item = centavos(strcmp(tipoDesc, "%") == 0 ? item * (1 - desc / 100) : item - desc);
	total += item;
	fita("ITEM %03d %s %s %s %.3f x %.2f = %.2f\n", ++itens, codigo, descricao, aliquota, qtd, unit, item);
	return 1;
}

int ECF_FechaCupom(const char *forma, const char *acrescDesc, const char *tipo, const char *valorAcresc,
		const char *valorPago, const char *mensagem) {
	if (!cupomAberto) return 0;
	double v = valor(valorAcresc);
	if (strcmp(tipo, "%") == 0) v = v / 100 * total / 100; /* "0000" = 00,00% */
	total = centavos(total + (strcmp(acrescDesc, "D") == 0 ? -v : v));
	int n = ccf(-1) + 1;
	fita("TOTAL R$ %.2f\n%s R$ %.2f\n%s\nFIM CUPOM %06d\n", total, forma, valor(valorPago), mensagem, n);
	ccf(n);
	cupomAberto = 0;
	return 1;
}

int ECF_CancelaCupom(void) {
	if (!cupomAberto) return 0;
	fita("CUPOM CANCELADO\n");
	cupomAberto = 0;
	return 1;
}

int ECF_AbreComprovanteNaoFiscalVinculado(const char *forma, const char *valorPago, const char *cupom) {
	if (cupomAberto || vinculadoAberto || ccf(-1) == 0) return 0;
	vinculadoAberto = 1;
	fita("COMPROVANTE NAO FISCAL VINCULADO CCF %06d %s\n", ccf(-1), forma);
	return 1;
}

int ECF_UsaComprovanteNaoFiscalVinculado(const char *texto) {
	if (!vinculadoAberto) return 0;
	fita("%s\n", texto);
	return 1;
}

int ECF_FechaComprovanteNaoFiscalVinculado(void) {
	if (!vinculadoAberto) return 0;
	fita("FIM COMPROVANTE VINCULADO\n");
	vinculadoAberto = 0;
	return 1;
}

int ECF_LeituraX(void) {
	if (cupomAberto || vinculadoAberto) return 0;
	fita("LEITURA X - CCF %06d\nALIQUOTAS:%s\nFORMAS DE PAGAMENTO:%s\n", ccf(-1), aliquotas, formas);
	return 1;
}

/* "17,00": a rate between 0 and 100; vinculo 0 = ICMS, 1 = ISS. */
int ECF_ProgramaAliquota(const char *aliquota, int vinculo) {
	double v = valor(aliquota);
	if (v <= 0 || v >= 100 || strlen(aliquotas) + 16 > sizeof aliquotas) return 0;
	sprintf(aliquotas + strlen(aliquotas), " %05.2f%s", v, vinculo ? "S" : "T");
	fita("ALIQUOTA PROGRAMADA %05.2f %s\n", v, vinculo ? "ISS" : "ICMS");
	return 1;
}

int ECF_ProgramaFormaPagamentoMFD(const char *forma, const char *operacaoTef) {
	if (*forma == 0 || strlen(forma) > 16 || strlen(formas) + 20 > sizeof formas) return 0;
	sprintf(formas + strlen(formas), " %s", forma);
	fita("FORMA DE PAGAMENTO PROGRAMADA %s\n", forma);
	return 1;
}
