// Plain stand-in for the game platform's sign-in and billing SDK (no registry serves it).
package com.supersdk.listen;

public interface CancellationListen {
	void cancellation_success(String data);
	void cancellation_defeat(String data);
	void defeat(String data);
}
