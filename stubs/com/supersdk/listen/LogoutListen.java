// Plain stand-in for the game platform's sign-in and billing SDK (no registry serves it).
package com.supersdk.listen;

public interface LogoutListen {
	void logout_success(String data);
	void logout_defeat(String data);
	void defeat(String data);
}
