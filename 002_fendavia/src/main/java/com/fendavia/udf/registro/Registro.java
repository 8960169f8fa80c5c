/*
 * Serializable holder for one registration: company name, company and user counts, e-mail, release
 * key, repository folder and registration file. RegistraSistema writes and reads it whole through
 * Java serialization. With no serialVersionUID declared, the stream ID is computed from the class
 * shape, so changing its fields can make an existing registro.dat unreadable.
 */
package com.fendavia.udf.registro;

import java.io.File;
import java.io.Serializable;

public class Registro implements Serializable{
	private String nomeEmpresa;
	private Integer nEmpresas;
	private Integer nUsuarios;
	private String email;
	private String chaveLiberacao;
	private String pasta_repositorio;
	/**
	 * Null by default, so getRegistroSistema can return null for a record built with the
	 * no-argument constructor.
	 */
	private File registroSistema;
	
   /**
    * Empty strings and zero counts, so a fresh record has no null text or count fields; only the
    * file is null.
    */
   public Registro(){

	   nomeEmpresa = "";
	   nEmpresas = 0;
	   nUsuarios = 0;
	   email = "";
	   chaveLiberacao = "";
	   pasta_repositorio = "";
	   registroSistema = null;
   }
   
   /**
    * Stores every argument as given, with no checks, so nulls pass through to the getters.
    */
   public Registro(String nomeEmpresa, Integer empresas, 
    		Integer usuarios, 
    		String email, String chaveLiberacao,
    		String pasta_repositorio,
    		File registroSistema){
    	
     this.nomeEmpresa = nomeEmpresa;
     this.nEmpresas  = empresas;
     this.nUsuarios  = usuarios;
     this.email = email;
     this.chaveLiberacao = chaveLiberacao;
     this.pasta_repositorio =  pasta_repositorio;
     this.registroSistema =  registroSistema;
    	
    }

	public String getChaveLiberacao() {
		return chaveLiberacao;
	}

	public void setChaveLiberacao(String chaveLiberacao) {
		this.chaveLiberacao = chaveLiberacao;
	}

	public Integer getNEmpresas() {
		return nEmpresas;
	}

	public void setNEmpresas(Integer empresas) {
		nEmpresas = empresas;
	}

	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}

	public Integer getNUsuarios() {
		return nUsuarios;
	}

	public void setNUsuarios(Integer usuarios) {
		nUsuarios = usuarios;
	}

	public File getRegistroSistema() {
		return registroSistema;
	}

	public void setRegistroSistema(File registroSistema) {
		this.registroSistema = registroSistema;
	}

	public String getPasta_repositorio() {
		return pasta_repositorio;
	}

	public void setPasta_repositorio(String pasta_repositorio) {
		this.pasta_repositorio = pasta_repositorio;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
   
}
