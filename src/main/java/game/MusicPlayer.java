/*
 * Loads MIDI clips into a fixed array of players and plays one at a time, stopping the clip that
 * last started if it is still running. The index constants double as array slots, so a clip must
 * be loaded before play can start it. Any failure in either step is silently ignored.
 */
package game;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

 public class MusicPlayer{
	 
	/**
	 * Each value selects a resource file in load and a slot in players, so values must stay
	 * between 0 and 6.
	 */
	public static int MENU_MUSIC = 0, MENU_SUB_MUSIC = 1, MENU_BACK_MUSIC = 2, GEAR_MUSIC = 3, COLLIDE_MUSIC = 4, START_MUSIC = 5,FINISH_MUSIC = 6;
	
	private Player players[] = new Player[7];
	/**
	 * -1 means nothing has played yet, so there is nothing to stop.
	 */
	private int currentTrack = -1;
	
	public void load(int index){
		
		try {
								
			InputStream is = null;

			if(index == MENU_MUSIC)
				is = this.getClass().getResourceAsStream("/menu.mid");
			else if (index == MENU_SUB_MUSIC)
				is = this.getClass().getResourceAsStream("/menus.mid");
			else if (index == MENU_BACK_MUSIC)
				is = this.getClass().getResourceAsStream("/menub.mid");
			else if (index == GEAR_MUSIC)
				is = this.getClass().getResourceAsStream("/gear.mid");
			else if (index == COLLIDE_MUSIC)
				is = this.getClass().getResourceAsStream("/collide.mid");
			else if (index == START_MUSIC)
				is = this.getClass().getResourceAsStream("/start.mid");
			else if (index == FINISH_MUSIC)
				is = this.getClass().getResourceAsStream("/finish.mid");

			if(is != null){
				players[index] = Manager.createPlayer (is, "audio/midi");

				players[index].realize();
				
				//wait until the player is realized
				while(players[index].getState() != Player.REALIZED){}
								
				players[index].prefetch();

				is.close();
			}
		}
		catch (Exception e) {
		}
		
	}
	
	public void play(int index) {
		
		try {
			//stop previous track if it exists
			if(currentTrack != -1 && players[currentTrack]!= null && (players[currentTrack]).getState() == Player.STARTED)
				(players[currentTrack]).stop();
			(players[index]).start();
			currentTrack = index;
		}
		catch (Exception e){
		}
		
		
	}

	public static void noop() {}
}
