// Plain stand-in for the game platform's sign-in and billing SDK (no registry serves it).
package com.supersdk.listen;

public interface GameInforListen {
	void game_info_success(String data);
	void game_info_defeat(String data);
	void defeat(String data);
}
