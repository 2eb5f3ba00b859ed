// Stand-in for the camera SDK's native library: an account on the stand-in camera platform server.
package stub.platform;

import java.util.ArrayList;
import java.util.List;

public class Account {
	public int id;
	public String name; // phone number
	public String password, url;
	public final List<String[]> pushTokens = new ArrayList<String[]>(); // {osType, token}

	public Account(int id, String name, String password, String url) {
		this.id = id;
		this.name = name;
		this.password = password;
		this.url = url;
	}
}
