// Stands in for the BEMATECH fiscal printer's Java driver (bemajava): the string buffer its calls fill.
package bemajava;

public class BemaString {
	public String buffer = "";
}
