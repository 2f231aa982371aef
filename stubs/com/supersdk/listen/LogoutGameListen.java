// Plain stand-in for the game platform's sign-in and billing SDK (no registry serves it).
package com.supersdk.listen;

public interface LogoutGameListen {
	void confirm();
	void cancel();
}
