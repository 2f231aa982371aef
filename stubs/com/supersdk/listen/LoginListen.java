// Plain stand-in for the game platform's sign-in and billing SDK (no registry serves it).
package com.supersdk.listen;

public interface LoginListen {
	void login_success(String data);
	void login_defeat(String data);
	void defeat(String data);
}
