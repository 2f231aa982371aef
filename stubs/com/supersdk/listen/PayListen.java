// Plain stand-in for the game platform's sign-in and billing SDK (no registry serves it).
package com.supersdk.listen;

public interface PayListen {
	void pay_success(String orderId);
	void pay_defeat(String errMsg);
	void defeat(String errMsg);
}
