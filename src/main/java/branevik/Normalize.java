/*
 * Composes strings into Unicode NFC form through java.text.Normalizer.
 */
package branevik;

import java.text.Normalizer;

public class Normalize{

	public static String normalize(String s){
		return Normalizer.normalize(s, Normalizer.Form.NFC);
	}	
}
