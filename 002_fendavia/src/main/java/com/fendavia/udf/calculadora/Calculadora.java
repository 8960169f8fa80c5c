package com.fendavia.udf.calculadora;

/**
 * Cálculadora
 */

public class Calculadora {
  private String acc1 = "0";
  private double acc2 = 0;
  private String oper = null;
  private double mem = 0.0;
  private boolean poper = false;

  /**
   * Trata todas as ações efetuadas
   * @param acao
   * @return Resultado do cálculo
   */

  public String processe(String acao) {
    boolean emem = false;
    boolean eSinal = false;
    boolean eOperUnaria = false;

//Se o resultado do acumulador for zerado e a ação for qualquer número, poper(primeira operação)
//será zerada, acumulador receberá a ação
if (acc1 == "0" && acao !=".") poper = false;
// Se a operação não estiver no objeto e for um ponto, o acumulador receberá 0
if (poper == false && acao == ".") acc1 = "0";
//Se o acumulador for 0 e receber um ponto, poper torna-se verdadeiro
if (acc1 == "0" && acao == "."){
  poper = true;
}
    emem = this.testaSeEMem(acao);

    if (emem) {
      this.memoria(acao);
      return this.acc1;

    }

    if (acao == "AC") {
      acc2 = 0;
      acc1 = "0";
      oper = null;
      poper = false;
      return acc1;

    }

    if (acao == "=" && oper == null) {
      return acc1;

    }

    if (acao == "=" && oper != null) {
      this.executar();
      poper = false;
      return acc1;

    }

    eOperUnaria = this.eUnaria(acao);

    if (eOperUnaria) {
      this.executaUnaria(acao);
      poper = false;
      return acc1;

    }

    eSinal = this.testaSeESinal(acao);
    if (eSinal) {

      if (oper != null) {
        this.executar();
        poper = false;
      }
      acc2 = Double.parseDouble(acc1);
      oper = acao;
      poper = false;
      return acc1;
    }
    this.concatena(acao);

    return acc1;

  }

  /**
   * Efetua operações passadas pela aplicação
   */
  private void executar() {
    double acc = Double.parseDouble(acc1);
    double resultado = 0.0;
    if (oper == "+") {
      resultado = acc + acc2;
      acc1 = Double.toString(resultado);
      acc2 = 0;
      oper = null;
      return;
    }
    if (oper == "-") {
      resultado = acc2 - acc;
      acc1 = Double.toString(resultado);
      acc2 = 0;
      oper = null;
      return;
    }
    if (oper == "*") {
      resultado = acc * acc2;
      acc1 = Double.toString(resultado);
      acc2 = 0;
      oper = null;
      return;
    }
    if (oper == "/") {
      resultado = acc2 / acc;
      acc1 = Double.toString(resultado);
      acc2 = 0;
      oper = null;
      return;
    }
    if (oper == "%") {
      resultado = (acc2 * acc) / 100;
      acc1 = Double.toString(resultado);
      acc2 = 0;
      oper = null;
      return;
    }

    if (oper == "x^y") {
      resultado = Math.pow(acc2, acc);
      acc1 = Double.toString(resultado);
      acc2 = 0;
      oper = null;
      return;
    }
  }

  /**
   * Verifica se valores passados por parâmetro são sinais de operações
   * @param t
   * @return Verdadeiro ou falso
   */
  private boolean testaSeESinal(String t) {

    if (t == "+" || t == "-" || t == "*" || t == "/" || t == "%" || t == "x^y") {
      return true;
    }
    return false;

  }

  /**
   * Substitui o acumulador pelo valor passado por parâmetro ou o concatena a ele
   * @param n
   */
  private void concatena(String n) {
    if (poper == false) {
      this.acc1 = n;
      poper = true;
      return;
    }
    else {
      if (".".equals(n) && this.acc1.contains(".")) {
        return;
      }
      this.acc1 += n;
    }
  }

  /**
   * Controla valores em memória
   * @param m
   */
  private void memoria(String m) {
    double acc = Double.parseDouble(acc1);
    if (m == "M+") {
      mem += acc;
      poper = false;
      return;
    }
    if (m == "M-") {
      mem -= acc;
      poper = false;
      return;
    }
    if (m == "Mr") {
      if (acc == mem) {
        mem = 0;
        poper = false;
        return;
      }
      acc1 = Double.toString(mem);
      poper = false;
      return;
    }
  }

  /**
   * Testa se a ação é uma operação de memória
   * @param t
   * @return Verdadeiro ou falso
   */
  private boolean testaSeEMem(String t) {

    if (t == "M+" || t == "M-" || t == "Mr") {
      return true;
    }
    return false;
  }

  /**
   * No momento em que a memória tiver valor diferente de 0,
   * ou seja, quando houver números dentro dela
   * o testador retorna o indicador a ser exibido em tela
   * @return indicador de memória
   */
  public String testeDeMemoria() {
    if (mem!= 0) {
      return " M ";
    }
    else {
      return "  ";
    }

  }
  /**
   * Verifica se operação é unária
   * @param teste
   * @return verdadeiro ou falso
   */
  private boolean eUnaria(String teste) {

    if (teste == "1/x" || teste == "sqrt" || teste == "+/-") {
      return true;
    }
    return false;

  }

  /**
   * Executa operação unária
   * @param acao
   */
  private void executaUnaria(String acao) {
    double acc = Double.parseDouble(acc1);
    double temp = 0;
    if (acao == "1/x") {
      temp = 1.0 / acc;
      acc1 = Double.toString(temp);
      return;

    }

    if (acao == "sqrt") {
      temp = Math.sqrt(acc);
      acc1 = Double.toString(temp);
      return;
    }

    if (acao == "+/-") {
      temp = acc * (-1);
      acc1 = Double.toString(temp);
      return;
    }

  }
}
