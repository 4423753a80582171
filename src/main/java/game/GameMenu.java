package game;

import javax.microedition.rms.RecordStore;

/**
Class responsible for all menu operations ie maintaining menus and updating"state" according to user input
*/

public class GameMenu {
	
	public String mainLabel,carLabel,stateLabel,carName, stateName;
	public String saveOptionLabel;
	public String carNumber;
	//menu states: 10 main menu, 11 car select, 12 track select, 13 confirm, 14 new/load game
	public int[] arcadeStates = {10,11,12,13};
	/**
	 * Championship inserts the new/load screen (14) at depth 1 before car select, and skips track
	 * select because tracks run in order.
	 */
	public int[] championshipStates = {10,14,11,13};
	public int[] timeTrialStates = {10,11,12,13};
	
	public static boolean FLAG_RESUMEGAME = false;
	/**
	 * Static so race results and the next track survive the menu being rebuilt when the race ends
	 * and the game resumes to the menu.
	 */
	public static int trackIndex = 0, trackBestTime = 0, raceLaps = 0, rowLimit = 0;
	// Row index is the driver/car id (0 is the player); column 0 is the driver name index,
	// column 1 is championship points, column 2 is race time.
	public static int [][]standings = new int [8][3];
	 
	RecordStore s;	//for storing settings data
	RecordStore d;	//for storing the last selected car
	RecordStore t;  // for storing best times

	public int state,menuMode,menuDepth, trackChoice, saveOption, mainIndex,carIndex,selectedRow,selectedLine;
	public int savedCarIndex, savedTrackChoice;							
	public String selectedState;
	public String []standingLines,pointsLines,bestTimes;//race results, championship points and best times
	public String bestTimeLabel;
	public int scrollY;
	private int scrollLimit;
	public String formattedTime = new String();
	public int []timeParts;
	public TrackMIDlet midlet;
	public boolean active, musicStarted = false;
	boolean scrollingUp = false;
	boolean scrollingDown = false;
	public int[] trackTimes;
	public static MusicPlayer music;
	
	
	public int i,j;
	
	
	public GameMenu(TrackMIDlet midlet){
		
		music = new MusicPlayer();
		
		//open settings recordstore
		s = RecordStoreUtil.open("C");		

		//make sure we have 10 records
		RecordStoreUtil.ensureRecords(s,10);
		
		//close settings recordstore again
		RecordStoreUtil.close(s);
	
		//open car recordstore
		d = RecordStoreUtil.open("D");
		
		//make sure we have 1 record for the car
		RecordStoreUtil.ensureRecords(d,1);		
		
		//close car record store
		RecordStoreUtil.close(d);

		//open time recordstore
		t = RecordStoreUtil.open("T");

		//make sure we have 6 time records - one for each track
		RecordStoreUtil.ensureRecords(t,6);
		
		//close time recordstore
		RecordStoreUtil.close(t);
		
		this.midlet = midlet;
		// Must run before the best times are read: on resume with menuMode 3, saveBestTimes
		// indexes trackTimes, which is still null at this point.
		restoreState();
		//grab the best times from the recordstore
		

		this.bestTimes = new String[MenuStrings.STATE_NAMES.length];
		this.trackTimes = new int[MenuStrings.STATE_NAMES.length];

		t = RecordStoreUtil.open("T");

		//loop over all tracks
		for (i=0;i<MenuStrings.STATE_NAMES.length;i++){
			//get time
			trackTimes[i] = RecordStoreUtil.readInt(t,i+1);
			//format result
			bestTimes[i] = formatTime(trackTimes[i]);
		}

		//close recordstore
		RecordStoreUtil.close(t);		
				
			
		music.load(MusicPlayer.MENU_MUSIC);
		music.load(MusicPlayer.MENU_SUB_MUSIC);
		music.load(MusicPlayer.MENU_BACK_MUSIC);
		music.load(MusicPlayer.START_MUSIC);
		music.load(MusicPlayer.GEAR_MUSIC);
		music.load(MusicPlayer.COLLIDE_MUSIC);
		music.load(MusicPlayer.FINISH_MUSIC);

	}
	
	public void restoreState(){
		timeParts = new int [5];
		
		menuDepth = 0; //menu depth tells us how far down a menu chain we are.		
		saveOption = 0; //new game
	
		//read in settings from saved record
		if (FLAG_RESUMEGAME){
			// State 18 is the results screen shown after a race; the ranking below builds the
			// lines that screen draws.
			state = 18;
			
			// menuMode survives the race because this object keeps its fields; 2 is championship,
			// 3 is time trial, anything else is arcade.
			if (menuMode == 2){
				//formats player data
				rankStandings();
				buildPointsLines();		
			}
			else if (menuMode == 3){
				saveBestTimes();
			}
			else {
				rankStandings();
			}		

		}
		else {
			//not resuming - load the last selected car from d store
			d = RecordStoreUtil.open("D");
				
			//get what the last car selected was from d store
			savedCarIndex = RecordStoreUtil.readInt(d,1);
			carIndex = savedCarIndex;

			//close d store
			RecordStoreUtil.close(d);
			
			menuMode = 0;	
			state = 10;
			savedTrackChoice = 0;
			trackChoice = savedTrackChoice;
		}						
		active = true;
	}
	
	public void deactivate(){
		active = false;
		menuDepth = 0;
	}		
	
	public void update(){				
		//scroll if necessary
		if (scrollingUp){
			// Scrolling is 12 pixels a frame, clamped to the range [-scrollLimit, 0].
			scrollY += 12;
			if (scrollY > 0) scrollY = 0;
		}
		if (scrollingDown){
			scrollY -= 12;
			if (scrollY < -scrollLimit) scrollY = -scrollLimit;
		}
				
		if (!ScreenCanvas.paused) { 
		
			if (!musicStarted){
				music.play(MusicPlayer.START_MUSIC);
				musicStarted = true;
			}
			
			if (state == 10){
				updateMainLabel();			
			}
			else if (state == 14){
				updateSaveLabel();
			}
			else if (state == 11){
				updateCarLabel();
			}
			else if (state == 12){
				updateTrackLabel();
			}		
			else if (state == 13) {
				copySelection();	
			}
			else if (state == 15){
				// State 15 waits one frame and -1 another before starting the race, so state -2 is
				// the last value seen while the game runs.
				state = -1;
			}		
			else if (state == -1){
				state = -2;
				startGame();
			}	
		}
		
	}
	
	public void rankStandings(){
		// rowLimit is the last row index (7 in championship, 3 in arcade, 0 in time trial), so
		// rowLimit + 1 cars are ranked.
		int[] tempIntArray = new int[rowLimit + 1];
		
		for (i=0; i < 8; i++){
			standings[i][0] = i;
		}
		
		//player drives the second car: swap the first two drivers
		if(carIndex == 1){
			standings[0][0] = 1;
			standings[1][0] = 0;
		}
		
		//fill the tempArray with a list of numbers
		for (i=0; i<rowLimit+1; i++){
			tempIntArray[i] = i;
		}
		
		//sort the array by race time
		for (i=0; i<rowLimit; i++){
			// The sentinel sits above any real time; the DNF cutoff is 599990, which formatTime
			// shows as " -DNF- ".
			int min = 251658239;
			int minI = 0;
			// Selection sort on indices, ascending by race time; ties keep the lowest scanned row
			// first.
			for (j=i; j<rowLimit+1;j++){
				if (standings[tempIntArray[j]][2] < min){
					min = standings[tempIntArray[j]][2];
					minI = j;
				}
			}
			int temp = tempIntArray[minI];
			tempIntArray[minI] = tempIntArray[i];
			tempIntArray[i] = temp;
		}
		
		// now the array is sorted; build the standings string array
		standingLines = new String[rowLimit + 1];		
		
		for (i=0; i<rowLimit + 1; i++){
			j = tempIntArray[i];
			standingLines[i] = Integer.toString(i+1) + ": " + MenuStrings.DRIVER_NAMES[standings[j][0]] + " " + 
							formatTime(standings[j][2]);
			//Record the position of the player - j will have the car id
			if (j == 0)	selectedRow = i;
		}
		
				
		//in championship, award points for a finished race and save progress
		
		if (standings[0][2] < 599990 && menuMode == 2){
			for (i=0; i<rowLimit + 1; i++){
				j = tempIntArray[i];
				if (i==0){
					standings[j][1] += 5;
				}
				else if (i==1){
					standings[j][1] += 4;
				}
				else if (i==2){
					standings[j][1] += 3;
				}
				else if (i==3){
					standings[j][1] += 2;
				}
				else {
					standings[j][1] += 1;
				}				
			}
		
			// Tracks cycle 0..5; a saved track index of 0 after a race marks the championship as
			// complete.
			if (trackIndex == 5){
				trackIndex = 0;
			}		
			else {
				trackIndex += 1;				
			}
			//open recordstore
			s = RecordStoreUtil.open("C");

			//write car index
			RecordStoreUtil.writeInt(s,1,carIndex);
			//write track index		
			RecordStoreUtil.writeInt(s,2,trackIndex);
			//write points
			for (i=0; i<8; i++){
				RecordStoreUtil.writeInt(s,i+3,standings[i][1]);
			}

			//close recordstore
			RecordStoreUtil.close(s);			

		}
	}
					
					
	public void buildPointsLines(){
		int[] tempIntArray = new int[rowLimit + 1];
		//fill the tempArray with a list of numbers
		for (i=0; i<rowLimit + 1; i++){
			tempIntArray[i] = i;
		}
	
		//sort the array by points
		for (i=0; i<rowLimit + 1; i++){
			int min = 251658239;
			int minI = 0;
			for (j=i; j<rowLimit + 1;j++){
				if (standings[tempIntArray[j]][1] < min){
					min = standings[tempIntArray[j]][1];
					minI = j;
				}
			}
			int temp = tempIntArray[minI];
			tempIntArray[minI] = tempIntArray[i];
			tempIntArray[i] = temp;
		}
		
		
		// now the array is sorted; build the points string array, highest first
		pointsLines = new String[rowLimit + 1];
		
		for (i=0; i<rowLimit + 1; i++){
			j = tempIntArray[rowLimit-i];
			if (j==0) selectedLine = i;
			pointsLines[i] = Integer.toString(i+1) + ": " + MenuStrings.DRIVER_NAMES[standings[j][0]] + " " + 
							standings[j][1];
		}
	}
	
	
	public void saveBestTimes(){
		// A stored time of 0 means no best time yet, so any finishing time replaces it; a DNF time
		// can also be stored this way.
		if (trackTimes[trackIndex] > standings[0][2]|| trackTimes[trackIndex] == 0){
			trackTimes[trackIndex] = standings[0][2];			
		}
		//open recordstore t
		t = RecordStoreUtil.open("T");

		//write all the track times
		for (i=0; i<MenuStrings.STATE_NAMES.length; i++){
			RecordStoreUtil.writeInt(t,i+1,trackTimes[i]);
			//save best time labels as well
			bestTimes[i] =  formatTime(trackTimes[i]);
		}
		
		//close recordstore t
		RecordStoreUtil.close(t);		
	}
				
	public String formatTime(long time){		
		formattedTime = "";
		// Example: 83450 gives 1:23.45, with minutes, then tens and units of seconds, then
		// hundredths as two digits.
		if (time >= 599990) return " -DNF- ";		
		//split out the time into components
		timeParts[0] = (int)(time/60000);
		// Caller passes milliseconds; the last digit is dropped by the final split and never
		// shown.
		time -=  (timeParts[0] * 60000);		
		timeParts[1] = (int)(time/10000);
		time -= (timeParts[1] * 10000);
		timeParts[2] = (int)(time/1000);
		time -= (timeParts[2] * 1000);
		timeParts[3] = (int)(time/100);
		time -= (timeParts[3] * 100);
		timeParts[4] = (int)(time/10);
		time -= (timeParts[4] * 10);
		
		//create formattedTime to return		
		formattedTime += Integer.toString(timeParts[0]);
		formattedTime += ":";
		formattedTime += Integer.toString(timeParts[1]);
		formattedTime += Integer.toString(timeParts[2]);
		formattedTime += ".";
		formattedTime += Integer.toString(timeParts[3]);
		formattedTime += Integer.toString(timeParts[4]);
	
		return formattedTime;
	}		
	
	public void updateMainLabel(){
		menuMode = 0;
		menuDepth = 0;
		//maintain the mainIndex in its constraints
		if (mainIndex > MenuStrings.MAIN_MENU_ITEMS.length - 1){
			mainIndex = 0;
		}
		else if (mainIndex < 0){
			mainIndex = MenuStrings.MAIN_MENU_ITEMS.length - 1;
		}
		mainLabel = "< " + MenuStrings.MAIN_MENU_ITEMS[mainIndex] + " >";
	}								
	public void updateCarLabel(){
		//wrap the car index if needed
		if (carIndex > MenuStrings.CAR_NAMES.length - 1){
			carIndex = 0;
		}
		else if (carIndex < 0){
			carIndex = MenuStrings.CAR_NAMES.length - 1;
		}
		carLabel = "< " + MenuStrings.CAR_NAMES[carIndex] + " >";
		carNumber = MenuStrings.CAR_NUMBERS[carIndex];
	}
	public void updateTrackLabel(){
		//wrap the track index if needed
		if (trackChoice > MenuStrings.STATE_NAMES.length - 1){
			trackChoice = 0;
		}
		else if (trackChoice < 0){
			trackChoice = MenuStrings.STATE_NAMES.length - 1;
		}
		bestTimeLabel = "Best Time: " + bestTimes[trackChoice];
		stateLabel = "< " + MenuStrings.STATE_NAMES[trackChoice] + " >";
	}
	public void updateSaveLabel(){
		//wrap the save option if needed
		if (saveOption > MenuStrings.SAVE_OPTIONS.length - 1){
			saveOption = 0;
		}
		else if (saveOption < 0){
			saveOption = MenuStrings.SAVE_OPTIONS.length - 1;
		}
		saveOptionLabel = "< " + MenuStrings.SAVE_OPTIONS[saveOption] + " >";
	}
	
	public void copySelection(){		
		carName = MenuStrings.CAR_NAMES[carIndex];
		stateName = MenuStrings.STATE_NAMES[trackChoice];
		trackIndex = trackChoice;
		selectedState = MenuStrings.STATE_NAMES[trackChoice];
	}

	public void startGame(){
			midlet.startGame();
	}	
	
	public void onKeyPressed(int key){
		if (ScreenCanvas.paused) return;

		if (key == 3){
			if (state == 14){
				saveOption--;
				music.play(MusicPlayer.MENU_MUSIC);
			}
			else if (state == 11){
				carIndex--;
				music.play(MusicPlayer.MENU_MUSIC);
			}
			else if (state == 12){
				trackChoice--;
				music.play(MusicPlayer.MENU_MUSIC);
			}
			else if (state == 10){
				mainIndex--;
				music.play(MusicPlayer.MENU_MUSIC);
			}
			
		}																				 
		else if (key == 4){
			if (state == 14){
				saveOption++;
				music.play(MusicPlayer.MENU_MUSIC);
			}
			else if (state == 11){
				carIndex++;
				music.play(MusicPlayer.MENU_MUSIC);
			}
			else if (state == 12){
				trackChoice++;
				music.play(MusicPlayer.MENU_MUSIC);
			}
			else if (state == 10){
				mainIndex++;
				music.play(MusicPlayer.MENU_MUSIC);
			}
		}									
		else if (key == 5){
			scrollingUp = true;
		}									
		else if (key == 6){
			scrollingDown = true;
		}									
		else if (key == 1){
			onSelect(mainIndex);
		}								
		else if (key == 2){
			goBack();
		}								
	}	
	
	public void onKeyReleased(int key){
		if (ScreenCanvas.paused) return;
		
		if (key == 5){
			//stop scrolling in this direction
			scrollingUp = false;			
		}
		else if (key == 6){
			//stop scrolling while button is not held
			scrollingDown = false;
		}
	}
	
	public void goBack(){
		
		// Negative states mean the race is already being launched, so back is ignored.
		if (state < 0) return;

		music.play(MusicPlayer.MENU_BACK_MUSIC);
		
		if (state == 18 || state == 19){			
			//go to main menu with start music
			state = 10;
			FLAG_RESUMEGAME = false;
			music.play(MusicPlayer.START_MUSIC);
		}
		else if (menuMode == 1 || 
				menuMode == 3 ||
				menuMode == 2){ 
			//we want the car index and time index to be reloaded if we are going back to selectCar or selectTrack
			if (state == 11){
				carIndex = savedCarIndex;
			}
			else if (state == 12){
				trackChoice = savedTrackChoice;
			}
			
			// Back always steps one level up the same state chain that onSelect walked down;
			// menuDepth must stay within the array bounds.
			menuDepth--;
			if (menuMode == 1){
				state = arcadeStates[menuDepth];
			}
			else if (menuMode == 3){
				state = timeTrialStates[menuDepth];
			}
			else {
				state = championshipStates[menuDepth];				
			}	
		}
		else if (menuMode == 4 || menuMode == 5){
			state = 10;
		}
		else {
			// Back from the main menu (menuMode 0) quits the application.
			midlet.quit();
		}
	}
	
	public void onSelect(int mainIndex){
				
		if (state == 17 || state == 16){ //in help or credits, select means "back"
			goBack();
			return;
		}				
		// States 15 and below get no select sound, because the race is about to start.
		if (state != 15){
			if (state > 0){ //we are in menus			
				music.play(MusicPlayer.MENU_SUB_MUSIC);
			}
		}
		if(state == 13){//we've selected a state
			if(menuMode == 2){
				raceLaps = 3;
				rowLimit = 7;
				trackIndex = trackChoice;
			}
			else if (menuMode == 1){
				raceLaps = 2;
				rowLimit = 3;
				trackIndex = trackChoice;
			}
			else if (menuMode == 3){
				raceLaps = 0;
				rowLimit = 0;
				// The best time is read using the previous trackIndex, before it is updated from
				// trackChoice on the next line.
				trackBestTime = trackTimes[trackIndex];
				trackIndex = trackChoice;
			}
			state = 15;
		}
		
		else if (menuMode == 0){
			//user must be in main menu.
			if (mainIndex == 0){ //arcade was selected
				menuDepth++;
				state = arcadeStates[menuDepth];
				menuMode = 1;
			}
			else if (mainIndex == 1){ // championship selected
				menuDepth++;
				state = championshipStates[menuDepth];
				menuMode = 2;
				if (state == 14){

					//preselect "load game" if a championship is in progress
					s = RecordStoreUtil.open("C");
					// A nonzero saved track means at least one race of the current championship
					// was finished.
					if (RecordStoreUtil.readInt(s,2) != 0){
						saveOption = 1;
					}
					else {
						saveOption = 0;
					}
					RecordStoreUtil.close(s);
				}
			}
			else if (mainIndex == 2){ //time trial selected
				menuDepth++;
				state = timeTrialStates[menuDepth];
				menuMode = 3;
			}
			else if (mainIndex == 3){
				state = 16;
				menuMode = 4;//use these two vars to use textscreen properly
				scrollY = 0;
				// Scroll range is 6 pixels per text line.
				scrollLimit = MenuStrings.HELP_LINES.length * 6;
			}
			else if (mainIndex == 4){
				state = 17;
				menuMode = 5;//use these two vars to use textscreen properly
				scrollY = 0;
				scrollLimit = MenuStrings.CREDITS_LINES.length * 6;
			}
		}
		else if (menuMode == 1 || menuMode == 3){
			if (state == 11){
				//make the savedCarIndex = carIndex
				savedCarIndex = carIndex;
				//open recordstore d
				d = RecordStoreUtil.open("D");
				//write the car index record
				RecordStoreUtil.writeInt(d,1,carIndex);
				//close recordstore d
				RecordStoreUtil.close(d);
			}
			else if (state == 12){
				//save the track index in the saved index var
				savedTrackChoice = trackChoice;
			}		
			else if (state == 18){
				// The results screen ignores select in these modes; only back leaves it.
				return;
				
			}									
			menuDepth++;
			if (menuMode == 1){
				state = arcadeStates[menuDepth];
			}
			else if (menuMode == 3){
				state = timeTrialStates[menuDepth];	
			}
		}
		else if (menuMode == 2){
			if (state == 11){
				//make the savedCarIndex = carIndex
				savedCarIndex = carIndex;
				//open recordstore d
				d = RecordStoreUtil.open("D");
				//write the car index record
				RecordStoreUtil.writeInt(d,1,carIndex);
				//close recordstore d
				RecordStoreUtil.close(d);
				
				menuDepth++;
				state = championshipStates[menuDepth];
			}
			else if (state == 14){

				if (saveOption == 0){ // selected NEW GAME	
					s = RecordStoreUtil.open("C");
					//reset settings
					RecordStoreUtil.writeInt(s,1,0);
					RecordStoreUtil.writeInt(s,2,0);
					for (i=0; i<8; i++){
						RecordStoreUtil.writeInt(s,i+3,0); 
						standings[i][1] = 0;
					}				
					RecordStoreUtil.close(s);																								

					menuDepth++;
					state = championshipStates[menuDepth];
					
					trackChoice = 0;
				}
				else { // player has chosen to load data
					//open record store; read in vars; close record store.
					//read in all record from s
					s = RecordStoreUtil.open("C");
					carIndex = RecordStoreUtil.readInt(s,1);
					trackChoice = RecordStoreUtil.readInt(s,2);
					for (i=0; i<=7; i++){
						standings[i][1] = RecordStoreUtil.readInt(s,i+3); 
					}				
					RecordStoreUtil.close(s);						
					menuDepth++;
					state = 13; 
				}
			}
			else if (state == 18){
	
				//Set to no longer flagged to load
				FLAG_RESUMEGAME = false;
	
				// Depth 1 in the championship chain is car select, so back from the next race
				// returns there.
				menuDepth = 1;
		
				if (standings[0][2] < 599990){ // compare FASTEST time
					state = 19;
				}
				else { // resume current race
					state = 13; // resume
				}				
			}
			else if (state == 19){
				// Track index 0 after a race means all six tracks are done, so the championship
				// ends at the main menu.
				if (trackIndex == 0){
					//return to main menu
					state = 10;
				}
				else {
					//next track
					state = 13;
					trackChoice = trackIndex;
				}
			}
		}																								
	}
}
