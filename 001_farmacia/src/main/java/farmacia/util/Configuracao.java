package farmacia.util;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

// Enderecos externos do programa, lidos de <user.dir>/farmacia.properties.
// Uma propriedade de sistema com a mesma chave tem precedencia (-Dchave=valor).
public class Configuracao {

	public static String get(String chave) {
		String valor = System.getProperty(chave);
		if (valor != null) {
			return valor;
		}
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(
				new FileInputStream(System.getProperty("user.dir") + "/farmacia.properties"), "UTF-8")) {
			p.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p.getProperty(chave);
	}
}
