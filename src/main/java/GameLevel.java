/*
 * Runs one level of a shooting game as a state machine keyed on levelState. update advances
 * loading steps, enemy waves, the door animation and the pause menus, paint draws whatever the
 * current state shows, and keyPressed moves between states or forwards keys to the active
 * sub-screen. The constructor fills static position tables and per-enemy wave schedules for the
 * chosen level. Load step 9 spawns each enemy from its first schedule row, and during play each
 * enemy walks through its own schedule, reappearing at a position picked by the row's mode. A shot
 * is flagged in keyPressed through the static shotFired field and resolved on the next update
 * against head and body boxes, while health, player position and menu choices live in static
 * fields of other screen classes that this class reads and resets.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameLevel extends BaseScreen
{
    /**
     * Loaded a few at a time by the loading steps in update and drawn by paint and drawPlay, so
     * each must be loaded before the state that draws it is reached.
     */
    private Image gameBeforeImage, gameAfterImage, gunsight, bullets, terrorist1, terrorist2, terrorist3, terrorist4,
        terrorist5, sparkTexture, bulletHole, startFont, messageFrame, menu, message, cursor, gameFinish, failTitle,
        winTitle, gameDoorImage, blood, blood2;

    // 1 loading, 2 waiting to start, 3 playing, 4 failed, 5 level cleared, 6 all levels cleared,
    // 7 password screen, 8 door animation, 9 pause menu, 10-12 menu sub-screens
    private int levelState;

    /**
     * Created at load step 9; during play it receives keys and updates, and its static fields
     * (health, playerX, playerY, animState) are shared with this class.
     */
    private FieldScreen hud;

    /**
     * Sized five, but only the first enemyCount slots are filled at load step 9 and used; enemy i
     * follows waveSchedules[i].
     */
    private AnimatedSprite[] enemies =
    { null, null, null, null, null};

    private int sightX, sightY;

    /**
     * Set in keyPressed when a key leaves FieldScreen.animState at 1; the play update consumes it
     * once, testing every enemy, then clears it.
     */
    private static boolean shotFired = false;

    /**
     * Index of the next loading step, 0 to 9; reaching 10 sends update to its default branch,
     * which ends loading. It also drives the progress number painted in state 1.
     */
    private int loadStep = 0;

    private boolean loadDone = false;

    /**
     * Counts updates in the door state; every sixth one advances doorFrame and the counter goes
     * back to 0.
     */
    private static int frameCounter = 0;

    /**
     * Filled at load step 8 with the five terrorist images in order; drawPlay indexes it by field
     * 1 of a schedule row.
     */
    private static Image[] terroristImages = new Image[6];

    /**
     * Each schedule row is one appearance of one enemy: field 0 is configure's third argument
     * (doubled after the first appearance), field 1 picks the terrorist image, field 2 is the mode
     * that picks the entry position and is configure's last argument, and field 3 is configure's
     * fourth argument.
     */
    private static int[][] firstSchedule, secondSchedule, thirdSchedule, fourthSchedule;

    /**
     * waveSchedules[i] is enemy i's schedule, so the outer index lines up with the enemies array
     * and with the position tables in positionFor.
     */
    private static int[][][] waveSchedules;

    /**
     * waveIndex[i] is the next row of enemy i's schedule; the row currently in play is
     * waveIndex[i] - 1, which is why it is incremented right after each configure that uses it.
     */
    private static int[] waveIndex;

    /**
     * One-based level number set by the constructor; being static, it is shared with everything
     * that reads it later.
     */
    private static int level =0;

    /**
     * Position tables, one per enemy (first for enemy 0 through fourth for enemy 3), each holding
     * one {x, y} row for each mode 0 to 2.
     */
    private static int[][] firstPositions;

    private static int[][] secondPositions;

    private static int[][] thirdPositions;

    private static int[][] fourthPositions;

    private PasswordScreen levelSelect;

    /**
     * enemyDone[i] becomes true once enemy i has played the last row of its schedule; a done enemy
     * skips the respawn logic and is no longer drawn.
     */
    private static boolean[] enemyDone;

    /**
     * Indexed by level - 1, so only levels 1 to 4 are valid; each level uses four enemies.
     */
    private static final int levelEnemyCounts[] =
    { 4, 4, 4, 4};

    private static int enemyCount;

    /**
     * Frame of the door animation shown in state 8; frames 0 to 3 are drawn, and reaching 4 starts
     * play.
     */
    private int doorFrame = 0;

    private SettingsScreen settingsScreen;

    private HelpScreen helpScreen;

    private MainMenu mainMenu;

    private MainMenuScreen pauseMenu;

    /**
     * Writes the level's tables into static fields, so building a new GameLevel replaces the
     * tables of any earlier one. A level outside 1 to 4 makes the levelEnemyCounts lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    public GameLevel(int levelNumber)
    {
        level = levelNumber;

        enemyCount = levelEnemyCounts[level - 1];

        // Each case builds four schedules and four three-row position tables. Every mode field in
        // the schedules is 0, 1 or 2, which is what positionFor handles. The fourth schedules of
        // levels 1 and 2 have three rows; all the others have seven.
        switch (level)
        {
			case 1:
			{
			    enemyDone = new boolean[4];
			    waveIndex = new int[4];
			    
			    firstPositions = new int[][]
                {
                { 16, 68 },
                { 50, 68 },
                { 15, 94 }, };

                secondPositions = new int[][]
                    {
                        { 22, 160 },
                        { 51, 160 }, 
                        { 0, 0}, };

                    thirdPositions = new int[][]
                        {
                            { 160, 165 },
                            { 160, 165 }, 
                            { 160, 165}, };

                       fourthPositions = new int[][]
                            {
                                { 153, 86},
                                { 153, 86},
                                { 153, 86},};
                                
                // Trace for enemy 0: row {5, 4, 0, 15} spawns it in mode 0 at firstPositions[0] =
                // (16, 68) with image 4, via configure(16, 68, 5, 15, 0). The next row {25, 4, 1,
                // 12} later moves it to (50, 68) with configure(50, 68, 50, 12, 1), field 0 now
                // doubled.
                firstSchedule = new int[][]
                {
                { 5, 4, 0 , 15},
                { 25, 4, 1, 12},
                { 25, 2, 0, 18},
                { 25, 2, 1, 15},
				{ 25, 1, 0, 20},
				{ 25, 0, 1, 10},
				{ 25, 2, 0, 15},
                };

                secondSchedule = new int[][]
                    {
                    { 25, 5, 1 , 15},
                    { 25, 2, 0, 10},
                    { 25, 0, 1, 15},
                    { 25, 1, 0, 20},
				    { 25, 2, 1, 10},
				    { 25, 0, 0, 12},
				    { 25, 1, 1, 10},
                      };

                thirdSchedule = new int[][]
                    {
                    { 50, 4, 1 , 12},
                    { 25, 1, 1, 16},
                    { 25, 0, 1, 20},
                    { 25, 0, 1, 15},
                    { 25, 2, 1, 15},
				    { 25, 1, 1, 13},
				    { 25, 0, 1, 29},
                      };

                fourthSchedule = new int[][]
                    {
                    { 60, 3, 2, 15},
                    { 60, 3, 2, 14},
                    { 60, 3, 2, 12},
                      };

                // Order matters: schedule i drives enemy i and is paired with position table i in
                // positionFor.
                waveSchedules = new int[][][]
                    {
                    firstSchedule, secondSchedule, thirdSchedule, fourthSchedule,};
					
					break;
			}
			case 2:
			{
			    enemyDone = new boolean[4];
			    waveIndex = new int[4];
			    firstPositions = new int[][]
                {
                { 75, 38 },
                { 102, 38 },
                { 94, 91 }, };

                secondPositions = new int[][]
                    {
                        { 11, 136 },
                        { 38, 136 }, 
                        { 13, 193}, };

                    thirdPositions = new int[][]
                        {
                            { 76, 138 },
                            { 105, 138 }, 
                            { 13, 193}, };

                       fourthPositions = new int[][]
                            {
                                { 155, 167},
                                { 155, 167},
                                { 155, 167},};
                                

                firstSchedule = new int[][]
                {
                { 5, 0, 0 , 13},
                { 25, 1, 1, 10},
                { 25, 2, 0, 13},
                { 25, 4, 1, 15},
				{ 25, 1, 0, 10},
				{ 25, 0, 1, 20},
				{ 25, 2, 0, 15},
                };

                secondSchedule = new int[][]
                    {
                    { 50, 1, 0 , 15},
                    { 25, 2, 0, 12},
                    { 25, 0, 0, 13},
                    { 25, 1, 0, 18},
				    { 25, 4, 0, 20},
				    { 25, 0, 0, 14},
				    { 25, 1, 0, 20},
                      };

                thirdSchedule = new int[][]
                    {
                    { 75, 2, 1 , 11},
                    { 25, 1, 0, 20},
                    { 25, 4, 1, 10},
                    { 25, 0, 0, 15},
                    { 25, 2, 1, 13},
				    { 25, 4, 0, 15},
				    { 25, 0, 1, 20},
                      };

                fourthSchedule = new int[][]
                    {
                    { 60, 0, 1 , 19},
                    { 60, 4, 1, 20},
                    { 60, 2, 1, 10},
                      };

                waveSchedules = new int[][][]
                    {
                    firstSchedule, secondSchedule, thirdSchedule, fourthSchedule,};
					break;
			}
			case 3:
			{
			    enemyDone = new boolean[4];
			    waveIndex = new int[4];
			    firstPositions = new int[][]
                {
                { 0, 75 },
                { 31, 75 },
                { 16, 81 }, };

                secondPositions = new int[][]
                    {
                        { 111, 71 },
                        { 148, 71 }, 
                        { 130, 76 }, };

                    thirdPositions = new int[][]
                        {
                            { 9, 166 },
                            { 36, 166 }, 
                            { 20, 171 }, };

                       fourthPositions = new int[][]
                            {
                                { 50, 87 },
                                { 85, 95 },
                                { 76, 101 },};

                firstSchedule = new int[][]
                {
	            { 5, 1, 0 , 18},
	            { 25, 4, 1, 20},
	            { 25, 3, 2, 15},
	            { 25, 1, 1, 15},
	            { 25, 2, 0, 11},
	            { 25, 3, 2, 15},	
				{ 25, 1, 0, 20},
                };

                 secondSchedule = new int[][]
                     {
                 	{ 25, 0, 0 , 18},
                 	{ 25, 3, 2, 12},
				    { 25, 2, 1, 14},
				    { 25, 0, 0, 15},
				    { 25, 3, 2, 13},
				    { 25, 1, 1, 11},
				    { 25, 0, 0, 15},
                       };

                 thirdSchedule = new int[][]
                     {
                 	{ 50, 1, 1 , 12},
                 	{ 25, 2, 0, 17},
				    { 25, 3, 2, 10},
				    { 25, 4, 0, 15},
				    { 25, 1, 1, 12},
				    { 25, 3, 2, 13},
				    { 25, 2, 1, 18},
                       };
                 
                 fourthSchedule = new int[][]
                     {
                 	{ 75, 2, 1 , 10},
                 	{ 25, 1, 0, 16},
                 	{ 25, 0, 1, 20},
                 	{ 25, 4, 0, 15},
                 	{ 25, 2, 1, 10},
                 	{ 25, 1, 0, 14},
                 	{ 25, 0, 1, 10},
                       };

                 waveSchedules = new int[][][]
                     {
                     firstSchedule, secondSchedule, thirdSchedule, fourthSchedule,};
					break;
			}
			case 4:
			{
			    enemyDone = new boolean[4];
			    waveIndex = new int[4];
			    firstPositions = new int[][]
                {
                { 67, 10 },
                { 96, 10 },
                { 82, 14 }, };

                secondPositions = new int[][]
                    {
                        { -15, 80 },
                        { 22, 80 }, 
                        { 3, 85 }, };

                    thirdPositions = new int[][]
                        {
                            { 62, 80 },
                            { 100, 80 }, 
                            { 86, 82 }, };

                       fourthPositions = new int[][]
                            {
                                { 54, 180 },
                                { 106, 180 }, 
                                { 82, 180 }, };
                       
                firstSchedule = new int[][]
                {
	            { 5, 4, 0 , 10},
	            { 25, 1, 1, 15},
	            { 25, 3, 2, 14},
	            { 25, 1, 1, 13},
	            { 25, 2, 0, 12},
	            { 25, 3, 2, 18},	
				{ 25, 1, 0, 15},
                };

                 secondSchedule = new int[][]
                     {
                 	{ 25, 0, 0 , 14},
                 	{ 25, 3, 2, 10},
				    { 25, 0, 1, 19},
				    { 25, 1, 0, 15},
				    { 25, 3, 2, 20},
				    { 25, 0, 1, 10},
				    { 25, 2, 0, 15},
                       };

                 thirdSchedule = new int[][]
                     {
                 	{ 50, 4, 1 , 10},
                 	{ 25, 2, 0, 16},
				    { 25, 3, 2, 10},
				    { 25, 1, 0, 15},
				    { 25, 2, 1, 12},
				    { 25, 3, 2, 15},
				    { 25, 2, 1, 10},
                       };
                 
                 fourthSchedule = new int[][]
                     {
                 	{ 75, 2, 1 , 10},
                 	{ 25, 1, 0, 10},
                 	{ 25, 0, 1, 15},
                 	{ 25, 1, 0, 14},
                 	{ 25, 4, 1, 12},
                 	{ 25, 1, 0, 13},
                 	{ 25, 2, 1, 15},
                       };

                 waveSchedules = new int[][][]
                     {
                     firstSchedule, secondSchedule, thirdSchedule, fourthSchedule,};

					break;
			}
        }
        
        // Start in the loading state; update then runs one loading step per call.
        levelState = 1;
    }

	/**
	 * Only logs the touch coordinates to standard output; touches do not affect play.
	 */
	public final void pointerPressed(int x, int y)
    {
        System.out.println(x + "---" + y);
    }

    /**
     * Drops references to most level images when leaving for the password screen, so they can be
     * garbage collected. After that, state 7 paints only the password screen, and no shown path
     * returns this object to the level states.
     */
    private void clearImages()
    {
        gameBeforeImage = null;

        gameAfterImage = null;

        gunsight = null;

        bullets = null;

        bulletHole = null;

        terrorist1 = null;

        terrorist2 = null;

        terrorist3 = null;

        terrorist4 = null;

        terrorist5 = null;

        sparkTexture = null;

        gameFinish = null;
        
        failTitle = null;
		
        blood = null;
		
        blood2 = null;

        messageFrame = null;
		
        cursor = null;
    }

    // Looks up where an enemy enters in the given mode: one position table per enemy, one row per mode
    private int[] positionFor(int mode, int enemy)
    {
        // Starts as {0, 0} and is returned unchanged for a mode other than 0 to 2 or an enemy
        // other than 0 to 3.
        int[] position = new int[2];

        // Equivalent to reading row mode of the enemy's own table; for example, mode 1 for enemy 2
        // on level 3 gives thirdPositions[1] = (36, 166).
        switch (mode)
        {
        case 0:
            switch (enemy)
            {
            case 0:
                position[0] = firstPositions[0][0];

                position[1] = firstPositions[0][1];

                break;
            case 1:
                position[0] = secondPositions[0][0];

                position[1] = secondPositions[0][1];

                break;
            case 2:
                position[0] = thirdPositions[0][0];

                position[1] = thirdPositions[0][1];

                break;
            case 3:
                position[0] = fourthPositions[0][0];

                position[1] = fourthPositions[0][1];
            }

            break;
        case 1:
            switch (enemy)
            {
            case 0:
                position[0] = firstPositions[1][0];

                position[1] = firstPositions[1][1];

                break;
            case 1:
                position[0] = secondPositions[1][0];

                position[1] = secondPositions[1][1];

                break;
            case 2:
                position[0] = thirdPositions[1][0];

                position[1] = thirdPositions[1][1];

                break;
            case 3:
                position[0] = fourthPositions[1][0];

                position[1] = fourthPositions[1][1];
            }

            break;
        case 2:
            switch (enemy)
            {
            case 0:
                position[0] = firstPositions[2][0];

                position[1] = firstPositions[2][1];

                break;
            case 1:
                position[0] = secondPositions[2][0];

                position[1] = secondPositions[2][1];

                break;
            case 2:
                position[0] = thirdPositions[2][0];

                position[1] = thirdPositions[2][1];

                break;
            case 3:
                position[0] = fourthPositions[2][0];

                position[1] = fourthPositions[2][1];
            }
        }

        return position;
    }

	/**
	 * Converts the raw key with mapKeyCode and then acts by state. States 2, 4, 5 and 6 treat any
	 * key as a request to move on, and the menu and password states forward the code to their
	 * screen.
	 */
	public final void keyPressed(int key)
    {
        int code = mapKeyCode(key);

        switch (levelState)
        {
        case 2:
            // Level 4 plays the door animation (state 8) before play, while other levels start
            // play at once. startFont is painted only in state 2, so it is released here.
            levelState = level == 4 ? 8 : 3;

            startFont = null;
            break;
        case 3:

            // Code -6 opens the pause menu instead of reaching the hud, and a fresh MainMenuScreen
            // is built each time.
            if (code == -6)
            {
                pauseMenu = new MainMenuScreen();
                
                levelState = 9;
            }
            else
            {
                hud.keyPressed(code);
                // After the hud handles the key, animState 1 signals a shot; the hit test itself
                // waits for the next update.
                if (FieldScreen.animState == 1)
                {
                    shotFired = true;
                }
            }
            break;

        case 4:
            // A failed level goes to the password screen without marking anything solved.
            levelSelect = new PasswordScreen();
            levelState = 7;
            clearImages();
            break;

        case 5:
        case 6:
            levelSelect = new PasswordScreen();
            // Marks the entry at index level as solved, but only for levels 1 to 3, so clearing
            // level 4 records nothing.
            if (level <= 3)
            {
                PasswordScreen.solved[level] = 1;
            }
            levelState = 7;
            clearImages();
            break;

        case 7:
            levelSelect.keyPressed(code);
            break;

        case 9:
            pauseMenu.keyPressed(code);
            break;

        case 10:
            settingsScreen.keyPressed(code);
            break;

        case 11:
            helpScreen.keyPressed(code);
            break;

        case 12:
            mainMenu.keyPressed(code);
        }

    }

    /**
     * Releases matter only during play, where they go to the hud.
     */
    public final void keyReleased(int key)
    {
        switch (levelState)
        {
        case 3:
            hud.keyReleased(key);
        }

    }

    /**
     * One tick of the level, branching on levelState. Loading, play, the door animation, the
     * password screen and the pause-menu family each have a branch; states 2, 4, 5 and 6 only wait
     * for a key.
     */
    public final void update()
    {
        switch (levelState)
        {
        case 1:
            // Loading is spread over successive calls so each update does a small share of the
            // work and paint can show progress between steps.
            switch (loadStep)
            {
            case 0:
                bullets = loadImage("bullets");
                failTitle = loadImage("failTittle");
                break;
            case 1:
                gunsight = loadImage("gunsight");
                sparkTexture = loadImage("sparkTexture");
                break;
            case 2:
                bulletHole = loadImage("bullethole");
                gameFinish = loadImage("gameFinish");
                break;
            case 3:
                startFont = loadImage("startFont");
                winTitle = loadImage("winTittle");
                break;
            // Level 4 also loads the door image used by state 8.
            case 4:
                switch (level)
                {
                case 1:
                    gameBeforeImage = loadImage("gameBefore1");
                    gameAfterImage = loadImage("gameAfter1");
                    break;
                case 2:
                    gameBeforeImage = loadImage("gameBefore2");
                    gameAfterImage = loadImage("gameAfter2");
                    break;
                case 3:
                    gameBeforeImage = loadImage("gameBefore3");
                    gameAfterImage = loadImage("gameAfter3");
                    break;
				case 4:
				    gameBeforeImage = loadImage("gameBefore4");
				    gameAfterImage = loadImage("gameAfter4");
				    gameDoorImage = loadImage("gameDoor4");
					break;
                }
                break;
                
            case 5:
                terrorist1 = loadImage("terrorist1");
                terrorist2 = loadImage("terrorist2");
            case 6:
                terrorist3 = loadImage("terrorist3");
                terrorist4 = loadImage("terrorist4");
                break;
            case 7:
                terrorist5 = loadImage("terrorist5");
                blood = loadImage("blood");
                blood2 = loadImage("blood2");
                break;
            case 8:
                messageFrame = loadImage("messageFrame");
                message = loadImage("message");
                cursor = loadImage("curor");
                // This order fixes the image indexes: a schedule row's field 1 value 0 maps to
                // terrorist1, and 4 maps to terrorist5.
                terroristImages = new Image[]
                {
                terrorist1, terrorist2, terrorist3, terrorist4, terrorist5};
                break;
            // Depends on the earlier steps. It spawns each enemy from row 0 of its schedule at the
            // position for that row's mode, then advances waveIndex to 1, so from here on row
            // waveIndex - 1 is the live one. This first spawn passes field 0 undoubled.
            case 9:
                menu = loadImage("menu");
                hud = new FieldScreen();
                FieldScreen.health = 20;

                for (int index = 0; index < enemyCount; index++)
                {
                    enemies[index] = new AnimatedSprite();
                    int[] position = positionFor(waveSchedules[index][waveIndex[index]][2], index);

                    enemies[index].configure(position[0], position[1], waveSchedules[index][waveIndex[index]][0],
                            waveSchedules[index][waveIndex[index]][3], waveSchedules[index][waveIndex[index]][2]);

                    waveIndex[index]++;
                }

                break;

            // Reached when loadStep is 10, which ends loading.
            default:
                loadStep = 10;
                loadDone = true;
            }

            // loadDone is set only in the default branch, so loadStep stops at 10 and the state
            // switches to 2 in that same call. loadDone is cleared again afterwards.
            if (!loadDone)
            {
                ++loadStep;
            }

            if (loadDone)
            {
                loadDone = false;
                levelState = 2;
            }
            break;
            
        // For each enemy: apply damage, resolve any pending shot, update the sprite, then respawn
        // it or retire it according to its schedule.
        case 3:
            hud.update();

            for (int index = 0; index < enemyCount; index++)
            {
                // Each hit an enemy reports costs one health point, and clearing the flag makes
                // sure it is counted once; from the starting 20 health, twenty hits fail the
                // level.
                if (enemies[index].playerHit)
                    {
                        FieldScreen.health--;

                        enemies[index].playerHit = false;

                    }

                // This does not leave the loop; the rest of the tick still runs.
                if (FieldScreen.health <= 0)
                {
                    levelState = 4;
                }
                
                // The pending shot is resolved during the first pass of the outer loop (index 0)
                // and then cleared, so each shot is tested once against every enemy.
                if (shotFired)
                    {
                        for (int target = 0; target < enemyCount; target++)
                            {
                                // The aim point is the gunsight's centre, the player position plus
                                // half the gunsight image; for example, a player at (20, 60) with
                                // a 20 by 20 gunsight aims at (30, 70).
                                sightX = FieldScreen.playerX + gunsight.getWidth() / 2;
                                sightY = FieldScreen.playerY + gunsight.getHeight() / 2;

                                int enemyX = enemies[target].positionX;

                                int enemyY = enemies[target].positionY;

                                // The boxes are relative to the enemy's position: the head spans x
                                // +8 to +18 and y +8 to +14, and the body spans x +6 to +22 and y
                                // +14 to +41. Example: for an enemy at (16, 68), an aim point of
                                // (30, 80) hits the head, since 24 ≤ 30 ≤ 34 and 76 ≤ 80 ≤ 82.
                                boolean headHit = (sightX >= enemyX + 8) && (sightX <= enemyX + 18) && (sightY >= enemyY + 8)
                                    && (sightY <= enemyY + 14);

                                boolean bodyHit = (sightX >= enemyX + 6) && (sightX <= enemyX + 22) && (sightY >= enemyY + 14)
                                    && (sightY <= enemyY + 41);

                                // Enemies in animation state 0 or 3 cannot be hit. A hit puts an
                                // enemy into state 3, so it cannot be hit again while it stays
                                // there.
                                boolean shootable = (enemies[target].animState != 0) && (enemies[target].animState != 3);

                                // One shot can hit several overlapping enemies, since the loop
                                // does not stop at the first hit.
                                if (shootable && (headHit || bodyHit))
                                    {
                                        enemies[target].delayCounter = 0;

                                        enemies[target].setState(3);

                                        enemies[target].animState = 3;
                                    }

                            }

                        shotFired = false;
                    }

                enemies[index].update();

                // Animation state 7 respawns the enemy on its current row (waveIndex - 1) at that
                // row's position. State 4 moves it to its next row, or marks it done once the
                // schedule is used up.
                if (!enemyDone[index])
                    {
                        if (enemies[index].animState == 7)
                            {
                                int[] position = positionFor(waveSchedules[index][waveIndex[index] - 1][2], index);

                                // Field 0 is doubled here, so a row value of 25 is passed as 50.
                                enemies[index].configure(position[0], position[1], waveSchedules[index][waveIndex[index] - 1][0] << 1,
                                    waveSchedules[index][waveIndex[index] - 1][3], waveSchedules[index][waveIndex[index] - 1][2]);
                            }

                        if (enemies[index].animState == 4)
                            {
                                // waveIndex equals the schedule length once the last row has been
                                // played, for example 7 for a seven-row schedule.
                                if (waveSchedules[index].length == waveIndex[index])
                                    {
                                        enemyDone[index] = true;
                                    }
                                else
                                    {
                                        int[] position = positionFor(waveSchedules[index][waveIndex[index]][2], index);
                                        enemies[index].configure(position[0], position[1], waveSchedules[index][waveIndex[index]][0] << 1,
                                                waveSchedules[index][waveIndex[index]][3], waveSchedules[index][waveIndex[index]][2]);

                                        waveIndex[index]++;
                                    }
                            }
                    }

            }

            // The level ends when enemies 0, 1 and 2 have finished their schedules; enemy 3's flag
            // is not part of this test. Level 4 then leads to the all-cleared screen (state 6),
            // and the other levels lead to the level-cleared screen (state 5).
            if (enemyDone[0] && enemyDone[1] && enemyDone[2])
                if (level > 3)
                    {
                        levelState = 6;
                    }
                else
                    {
                        levelState = 5;
                    }

            break;
        case 7:
            levelSelect.update();
            break;

        // doorFrame advances every 6 updates and play begins when it reaches 4, so frames 0 to 3
        // each show for 6 updates, 24 in all when frameCounter starts at 0.
        case 8:
            int interval = 6;
            boolean tick = false;

            if (++frameCounter == interval)
                {
                    frameCounter = 0;

                    tick = true;
                }

            if (tick)
                {
                    ++doorFrame;

                    if (doorFrame == 4)
                        {
                            levelState = 3;
                        }
                }
            break;

        // Choice values 0 to 3 resume play or open settings, help or the main menu; any other
        // value leaves the pause menu up.
        case 9:
            pauseMenu.update();
            switch (MainMenuScreen.choice)
            {
            case 0:
                levelState = 3;
                break;
                
            case 1:
                settingsScreen = new SettingsScreen();
                levelState = 10;
                break;
                
            case 2:
                helpScreen = new HelpScreen();
                levelState = 11;
                break;
                
            case 3:
                // Going back to the main menu resets the shared menu fields before the new
                // MainMenu takes over. From then on this object only forwards update, key and
                // paint calls to it.
                MainMenu.skipSplash = true;
                mainMenu = new MainMenu();
                MainMenuScreen.choice = 100;
                MainMenuScreen.selectedItem = 1;
                levelState = 12;
            }
            break;

        case 10:
            settingsScreen.update();
            if (SettingsScreen.state == 2)
                {
                    // The value 100 matches no case in the pause switch, so returning to state 9
                    // does not reopen this screen unless pauseMenu.update sets a new choice.
                    MainMenuScreen.choice = 100;
                    levelState = 9;
                }
            break;
            
        case 11:
            helpScreen.update();
            if (HelpScreen.state == 2)
            {
                // Same reset as for settings, so leaving help does not reopen it on the next tick.
                MainMenuScreen.choice = 100;
                levelState = 9;
            }
            break;
            
        case 12:
            mainMenu.update();
        }

    }

    /**
     * Draws the back image, then the living enemies, then the front image over them, so the front
     * scene covers parts of the enemies. After that come the health bar, the field with the
     * gunsight, bullet holes and the bottom menu bar.
     */
    private void drawPlay(Graphics g)
    {

        g.drawImage(gameAfterImage, 0, 0, 0);

        g.setColor(0x4E3D3E);

        for (int index = 0; index < enemyCount; index++)
        {
            if (!enemyDone[index])
            {

                // The picture comes from field 1 of the enemy's current schedule row; a value
                // outside 0 to 4 falls back to the first image.
                int terroristType = waveSchedules[index][waveIndex[index] - 1][1];

                Image terrorPicture = null;

                switch (terroristType)
                {
                case 0:
                    terrorPicture = terroristImages[0];

                    break;

                case 1:
                    terrorPicture = terroristImages[1];

                    break;

                case 2:
                    terrorPicture = terroristImages[2];

                    break;

                case 3:
                    terrorPicture = terroristImages[3];

                    break;

                case 4:
                    terrorPicture = terroristImages[4];
                    break;

                default:
                    terrorPicture = terroristImages[0];
                    break;
                }

                enemies[index].render(g, terrorPicture);
            }

        }

        g.drawImage(gameBeforeImage, 0, 0, 0);

        g.drawImage(blood, 5, 10, 0);
        
        // The clip limits how much of blood2 shows: 38 wide and 15 + 2 × health high, so 55 pixels
        // at 20 health, 35 at 10 and 15 at 0.
        g.setClip(0, 0, 38, 15 + FieldScreen.health * 2);

        g.drawImage(blood2, 5, 10, 0);

        // The full-screen clip must be restored before anything else is drawn, or later images
        // would be cut to the bar area.
        g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);

        g.setColor(0xff00ff);

        g.drawString(String.valueOf(FieldScreen.health), 45, 20, 0);

        FieldScreen.drawField(g, gunsight, bullets, sparkTexture);

        // An enemy in animation state 6 gets a bullet hole centred on its position and moved 30
        // pixels down.
        for (int index = 0; index < enemyCount; index++)
        {

            AnimatedSprite enemy = enemies[index];

            switch (enemy.animState)
            {
            case 6:
                g.drawImage(bulletHole, enemy.positionX - bulletHole.getWidth() / 2, enemy.positionY - bulletHole.getHeight() / 2 + 30, 0);

                break;
            }

        }

        // The menu bar is placed against the bottom edge using its own height.
        g.drawImage(menu, 0, screenHeight - menu.getHeight(), 0);

    }
    
    /**
     * Clears the screen to black, then draws the current state; state 9 shows the play scene
     * underneath the pause menu.
     */
    public final void paint(Graphics g)
    {
        g.setColor(0);

        g.fillRect(0, 0, screenWidth, screenHeight);

        switch (levelState)
        {

            case 1:
                // Shows a label followed by loadStep × 10, so the number reads 10 after the first
                // step and 100 on the last painted loading frame.
                g.setColor(155, 200, 40);
                g.drawString(new StringBuffer().append("载入").append(loadStep * 10).toString(), screenWidth / 2 - 10,
                        screenHeight - 30, 0);
                break;

            case 2:
                // Centred horizontally, 20 pixels above the bottom edge.
                g.drawImage(startFont, (screenWidth - startFont.getWidth()) / 2, screenHeight - 20, 0);
                break;

            case 3:
                drawPlay(g);
                break;

            case 4:
                g.drawImage(failTitle, (screenWidth - failTitle.getWidth()) / 2,
                        (screenHeight - failTitle.getHeight()) / 2, 0);
                break;

            case 5:
                g.drawImage(winTitle, (screenWidth - winTitle.getWidth()) / 2,
                        (screenHeight - winTitle.getHeight()) / 2, 0);
                break;

            case 6:
                g.drawImage(gameFinish, (screenWidth - gameFinish.getWidth()) / 2,
                        (screenHeight - gameFinish.getHeight()) / 2, 0);
                break;

            case 7:
                levelSelect.paint(g);
                break;

            case 8:
                // Uses the same back and front layering as play but without enemies, with the
                // current door frame drawn on top.
                g.drawImage(gameAfterImage, 0, 0, 0);
                g.drawImage(gameBeforeImage, 0, 0, 0);
                drawImageClipped(gameDoorImage, doorFrame, 89, 240, 67, 80, 0, g);
                break;

            case 9:
                drawPlay(g);

                MainMenuScreen.drawMenu(g, messageFrame, message, cursor);
                break;

            case 10:
                settingsScreen.paint(g);
                break;

            case 11:
                helpScreen.paint(g);
                break;

            case 12:
                mainMenu.paint(g);
        }

    }

}
