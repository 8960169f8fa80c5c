package farmacia.dao;

import farmacia.util.Configuracao;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class conexaoBancoRemoto {
    //ESTABELECER A CONEXÃO COM O BANCO DE LICENÇAS (licenca.url, licenca.usuario e licenca.senha de farmacia.properties)
    public Connection conecta(){
        try{
            return DriverManager.getConnection(Configuracao.get("licenca.url"), Configuracao.get("licenca.usuario"), Configuracao.get("licenca.senha"));
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu um erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
            return null;
        }
    }
}
