import com.telrinia.dmn.DmnUtil;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Example caller: parses a decision from a DMN file and evaluates it for a JSON list of variable
 * maps. Arguments: the DMN file, the decision key and the JSON list.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		DmnUtil dmnUtil = new DmnUtil(Files.readString(Path.of(args[0])), args[1]);
		String error = dmnUtil.isValid();
		// An empty string means the model parsed and holds the key; any other text is printed
		// instead of results.
		System.out.println(error.isEmpty() ? dmnUtil.process(args[2]) : error);
	}
}
