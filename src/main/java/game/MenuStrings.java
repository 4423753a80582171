/*
 * Holds the fixed text tables that the menu draws from: the scrolling help and credits lines,
 * driver, car and track names, main-menu items and save options. Each entry is looked up by index,
 * so the order within an array carries meaning.
 */
package game;

public abstract class MenuStrings {
	//menu strings
	public final static String[] HELP_LINES = 
		{"race to victory","with the","redline racing team!","",										//intro
		"select your game mode","your favourite RRT","driver and track.","",						//modes
		"Press <4> and <6>","To Steer.","Press <2> and <8>","to change gears.","use low gear to steer","around tight corners.","",//controls
		"arcade","race against three","opponents in a quick","race.","",							//arcade
		"championship","race on six tracks","around australia","against seven","opponents.","",	//championship
		"time trial","try to beat your best","times for each track."};								//time-trial
	/**
	 * The scroll limit for the credits screen is derived from this array's length in the same way
	 * as for the help text.
	 */
	public final static String[] CREDITS_LINES =
		{"Redline Racing Team","Championship 2004","","A Northwind Studio Game","published by","Sample Publishing","",	//supervision
		"NORTHWIND","","DIRECTOR","LEAD PROGRAMMER","Nick Dalton","","PROGRAMMERS","Chris Green","Sam Lowe",
			"Jordan White","","ART","Taylor Black","","CHAIRMAN","Morgan Gray","","CEO","Casey Stone","", //developer
		"SAMPLE PUBLISHING","","BUSINESS","DEVELOPMENT DIRECTOR","PRODUCER","robin hill","","MARKETING DIRECTOR",
			"jamie wood","","MANAGING DIRECTOR","drew lake","","SPECIAL THANKS",				//publisher
		"Redline Racing Team","kim ford","Pat Reed","Ben Ashford","Dana Frost","", //thanks
		"* 2004 sample","publishing pty. ltd.","all rights reserved.",						//Copyright
		"* and tm redline ltd.","all rights reserved.",
		"all trademarks are","the property of","their respective","copyright owners.","","www.publisher.example"};
	/**
	 * Indexed by the driver id in the first column of a standings row; the eight names match the
	 * eight standings rows.
	 */
	public final static String[] DRIVER_NAMES = {"alex","sam","greg","pete","rick","adam","ben","nick"}; 
	public final static String[] MAIN_MENU_ITEMS = {"arcade", "championship", "time trial", "help", "credits"};
	/**
	 * Read with the same carIndex as CAR_NUMBERS, so both arrays must keep the same length and
	 * order.
	 */
	public final static String[] CAR_NAMES = {"alex carter","sam porter"};
	public final static String[] CAR_NUMBERS = {"number 2","number 22"};
	/**
	 * The count of tracks sets how many best-time records are read and written; six matches the
	 * six records created in the time store.
	 */
	public final static String[] STATE_NAMES = {"victoria","queensland","tasmania","western aust.","south australia","new south wales"};
	public final static String[] SAVE_OPTIONS = {"new game", "load game"};
}
