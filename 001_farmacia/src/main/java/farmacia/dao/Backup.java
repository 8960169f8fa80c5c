/*
 * Asks the database itself to write a blocking backup into a bkp folder under the working
 * directory. For example, when user.dir is /opt/app the target is /opt/app/bkp/. It returns false
 * after printing the error when anything fails.
 */
package farmacia.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class Backup {
	
	public boolean backup(){
		Connection cnn = null;
		
		try {
			
			String dir = System.getProperty("user.dir");
			
			conexao con = new conexao();
			cnn = con.conecta();
			String sql = "BACKUP DATABASE TO '"+dir+"/bkp/' BLOCKING";
			PreparedStatement st = cnn.prepareStatement(sql);
			st.execute();
			
			cnn.close();
		
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			conexao.fechar(cnn);
		}
	
	}

}
