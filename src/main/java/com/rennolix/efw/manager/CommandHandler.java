/*
 * Maps command names from widget definitions to integer codes and runs each one against the game's
 * singletons: the midlet, component list, image cache, sound and animation managers, record store
 * and game phase. A handler is built with a target, a command name and an optional argument, and
 * execute() looks the name up and dispatches through one switch. Many arguments are '|'-separated
 * tuples split with Animator.split and read at fixed positions. The loading commands reset the
 * loading bar, pause the canvas and register an image-cache listener that holds this handler
 * before the level load starts. The score commands build encrypted query strings for a list of
 * candidate servers and pass them to checkLink, which starts a LinkChecker on one index of that
 * list.
 */
package com.rennolix.efw.manager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.AnimationManager;
import unnamed.Animator;
import unnamed.ChoiceBox;
import unnamed.ComponentList;
import unnamed.Selectable;
import unnamed.GameScreen;
import unnamed.GamePhase;
import unnamed.ImageCache;
import unnamed.Localizer;
import unnamed.Logger;
import unnamed.RecordManager;
import unnamed.SettingEntry;
import unnamed.ShapeProgress;
import unnamed.SmsSender;
import unnamed.SoundManager;
import unnamed.TextEntryField;
import unnamed.TextRenderer;
import unnamed.Widget;
import unnamed.Component;
import unnamed.WrappedText;
import unnamed.XxteaCipher;

/**
 *  Handles widget commands
 *
 */
public final class CommandHandler {

    /**
     * The object the command acts for. CHANGELANGUAGE, SETSOUND and ADDSETTING read its selection
     * when it is a ChoiceBox, and RESTARTGAME passes it to the START handler it creates.
     */
    private Object target;

    /**
     * Must be a key of commandCodes, because execute unboxes the looked-up code directly. An
     * unknown name makes the Hashtable return null and throws NullPointerException.
     */
    private String command;

    /**
     * Not final: OPENMENU replaces a null or empty value with a default screen name. Commands that
     * split it on '|' index fixed positions, so an argument with too few fields throws
     * ArrayIndexOutOfBoundsException.
     */
    String argument;

    /**
     * The codes are not contiguous, since 15, 16 and 18 are absent, so each value must match its
     * case label in execute exactly. The switch has no default, so a name registered here without
     * a matching case does nothing.
     */
    private static final Hashtable commandCodes = new Hashtable();

    static {

        commandCodes.put("START", new Integer(0));
        commandCodes.put("RESUME", new Integer(1));
        commandCodes.put("OPENMENU", new Integer(2));
        commandCodes.put("EXIT", new Integer(3));
        commandCodes.put("SETCURRENTLEVEL", new Integer(4));
        commandCodes.put("RESTARTLEVEL", new Integer(5));
        commandCodes.put("RESTARTGAME", new Integer(6));
        commandCodes.put("MOREGAMES", new Integer(7));
        commandCodes.put("OPENURL", new Integer(8));
        commandCodes.put("CHANGESCREENTO", new Integer(9));
        commandCodes.put("SETLABELTEXT", new Integer(10));
        commandCodes.put("SETANIMATIONENABLED", new Integer(11));
        commandCodes.put("SETANIMATIONTIME", new Integer(12));
        commandCodes.put("SUBMITSCORE", new Integer(13));
        commandCodes.put("GETTOPSCORES", new Integer(14));
        commandCodes.put("CHANGELANGUAGE", new Integer(17));
        commandCodes.put("SETSOUND", new Integer(19));
        commandCodes.put("PLAYSOUND", new Integer(20));
        commandCodes.put("GETSOUNDSTATE", new Integer(21));
        commandCodes.put("SETSCORETEXT", new Integer(22));
        commandCodes.put("SETVOLUME", new Integer(23));
        commandCodes.put("ADDSETTING", new Integer(24));
        commandCodes.put("REMOVESETTING", new Integer(25));
        commandCodes.put("GETSETTINGTO", new Integer(26));
        commandCodes.put("GETCURRENTSCORE", new Integer(27));
        commandCodes.put("ROUTEACTION", new Integer(28));
        commandCodes.put("SETSELECTED", new Integer(29));
        commandCodes.put("BUY", new Integer(30));
        commandCodes.put("SHARE", new Integer(31));
        commandCodes.put("RESETALLLEVELS", new Integer(32));
        commandCodes.put("SETIMAGE", new Integer(33));
        commandCodes.put("ONESHOTSCREEN", new Integer(34));
        commandCodes.put("GETSELECTEDLANGUAGE", new Integer(35));
    }

    /**
     * Only stores the three values without checking them; no work happens until execute is called.
     */
    public CommandHandler(Object target, String command, String argument) {
        this.target = target;
        this.command = command;
        this.argument = argument;
    }

    /**
     *  Re-applies the texts of all components on all screens
     */
    public static void refreshItems() {
        // Walks every registered screen and skips entries that are not GameScreen. Each
        // component's text is set again from its raw form with the flag true, the same flag
        // SETLABELTEXT sets only when Localizer knows the text. CHANGELANGUAGE calls this after
        // Localizer.reload, so texts are applied again after the new language is loaded.
        Enumeration e = ComponentList.getInstance().getScreens();
        while (e.hasMoreElements()) {

            Object o = e.nextElement();

            if (o instanceof GameScreen) {
                GameScreen s = (GameScreen) o;
                for (int i = 0; i < s.getComponentCount(); i++) {
                    Component component = s.getComponentAt(i);
                    // ChoiceBox is tested before Widget, so a ChoiceBox always takes this branch.
                    // Both its items and its title are re-applied.
                    if (component instanceof ChoiceBox) {
                        ChoiceBox choice = (ChoiceBox) component;
                        choice.setText(choice.getRawItems(), true);
                        choice.setText(choice.getRawTitle(), true);
                    } else if (component instanceof Widget) {
                        Widget item = (Widget) component;
                        // Widgets without raw text are skipped, so null is never passed on for
                        // them. WrappedText gets no such check.
                        if (item.getRawText() != null) {
                            item.setText(item.getRawText(), true);
                        }
                    } else if (component instanceof WrappedText) {
                        WrappedText text = (WrappedText) component;
                        text.setText(text.getRawText(), true);
                    }
                }
            }
        }
    }

    /**
     *  Executes the command
     */
    public final void execute() {
        String key = command;
        // The map holds Integer objects, so the code is unboxed before the switch; an unregistered
        // command fails here.
        switch (((Integer) commandCodes.get(key)).intValue()) {

            // The order matters. The loading bar is reset, a fresh GameSettings replaces the old
            // one and is filled from the record store, and the store is closed. The listener is
            // then installed before loadLevel(0, true) starts loading.
            case 0:
                // START
                ((ShapeProgress) ComponentList.getInstance().getScreen("loadingscreen").getComponent("loading_bar")).setPercent(0);
                EMidlet.getInstance().screenState.showLoadingBar = true;
                // create settings
                EMidlet.getInstance().settings = new GameSettings();
                final GameSettings settings = EMidlet.getInstance().settings;
                // open record store and load all records
                String name = EMidlet.getInstance().getGameRecName();
                RecordManager.getInstance().open(name);
                SettingEntry[] result = RecordManager.getInstance().loadAll();
                // add settings to Hashtable
                for (int i = 0; i < result.length; i++) {
                    SettingEntry entry = result[i];
                    // Hashtable.put overwrites, so a key that appears twice in the store keeps its
                    // last loaded value.
                    settings.values.put(entry.getKey(), entry.getValue());
                }
                RecordManager.getInstance().close();
                // With inMemory true, REMOVESETTING removes keys from this table instead of
                // deleting them straight from the record store.
                settings.inMemory = true;
                StartLoadListener loader =
                        new StartLoadListener(this);
                ImageCache.getInstance().setListener(loader);
                // load the first level
                GamePhase.getInstance().loadLevel(0, true);
                break;
            case 1:
                // RESUME
                EMidlet.getInstance().resume();
                EMidlet.getInstance().gameCanvas.setPaused(false);
                break;
            case 2:
                // OPENMENU
                if (argument == null || argument.equals("")) {
                    // A missing argument means the main menu screen. This value is written back
                    // into the field, so it stays set on the handler.
                    argument = "mainmenuscreen";
                }
                // The screen is locked while the previous screen's images, animations and graphics
                // are released. It is unlocked again just before releaseResources.
                EMidlet.getInstance().screenState.locked = true;
                EMidlet.getInstance().gameCanvas.setPaused(true);
                // make sure that there's no image
                // left for previous screens
                ImageCache.getInstance().clear();
                // prepare the loading screen
                ((ShapeProgress) ComponentList.getInstance().getScreen("loadingscreen").getComponent("loading_bar")).setPercent(0);
                EMidlet.getInstance().screenState.showLoadingBar = true;
                // release animations
                AnimationManager.getInstance().stopAll();
                AnimationManager.getInstance().removeAll();
                // clean graphics resources
                EMidlet.getInstance().screenState.words = 0;
                EMidlet.getInstance().screenState.locked = false;
                EMidlet.getInstance().releaseResources();
                try {
                    // Waits 50 ms between releasing graphics and closing the sounds. An interrupt
                    // is only printed, and the command goes on.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SoundManager.getInstance().closeAll();
                SoundManager.getInstance().play(MenuResources.getMenuSound());

                MenuLoadListener listener =
                        new MenuLoadListener(this);
                ImageCache.getInstance().setListener(listener);
                ImageCache.getInstance().setListener(MenuResources.getMenuLoadListener());
                break;
            case 3:
                // EXIT
                SoundManager.getInstance().closeAll();
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;
            case 4:
                // SETCURRENTLEVEL
                ((ShapeProgress) ComponentList.getInstance().getScreen("loadingscreen").getComponent("loading_bar")).setPercent(0);
                EMidlet.getInstance().screenState.showLoadingBar = true;
                EMidlet.getInstance().screenState.words = 0;
                EMidlet.getInstance().screenState.locked = false;
                EMidlet.getInstance().gameCanvas.setPaused(true);
                LevelLoadListener p =
                        new LevelLoadListener(this);
                ImageCache.getInstance().setListener(p);
                // "next" loads the following level. Any other argument must be a decimal level
                // index, or parseInt throws NumberFormatException; a null argument throws
                // NullPointerException at equals.
                if (argument.equals("next")) {
                    GamePhase.getInstance().loadNextLevel();
                } else {
                    GamePhase.getInstance().loadLevel(Integer.parseInt(argument), false);
                }
                break;
            case 5:
                // RESTARTLEVEL
                ((ShapeProgress) ComponentList.getInstance().getScreen("loadingscreen").getComponent("loading_bar")).setPercent(0);
                EMidlet.getInstance().screenState.showLoadingBar = true;
                EMidlet.getInstance().screenState.words = 0;
                EMidlet.getInstance().screenState.locked = false;
                EMidlet.getInstance().gameCanvas.setPaused(true);
                RestartLevelListener g =
                        new RestartLevelListener(this);
                ImageCache.getInstance().setListener(g);
                // Reloads the current level index with the same loading-bar reset and listener
                // setup as SETCURRENTLEVEL, but registers RestartLevelListener.
                GamePhase.getInstance().loadLevel(GamePhase.getInstance().getCurrentLevel(), false);
                break;
            case 6:
                // RESTARTGAME
                EMidlet.getInstance().releaseResources();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CommandHandler startGame = new CommandHandler(target, "START", null);
                startGame.execute();
                break;
            case 7:
                // MOREGAMES
                AppProperties info =
                        EMidlet.getInstance().getProperties();
                // The command does nothing when the properties disable it.
                if (!info.moreGamesEnabled) {
                    return;
                }
                try {
                    AppProperties platform = EMidlet.getInstance().getProperties();
                    String PRODUCER_PREFIX = "";
                    // The base address depends on whether the producer equals one fixed value.
                    // Either way the same query fields follow, and gameId is sent under three
                    // different keys.
                    if (platform.producer.equals("acmegames")) {
                        PRODUCER_PREFIX = "http://acmegames.example/?linksource=moregames";
                    } else {
                        PRODUCER_PREFIX = "http://partnerportal.example/game/?partner=ACM";
                    }
                    StringBuffer buffer = new StringBuffer(PRODUCER_PREFIX).
                            append("&vj=").append(EMidlet.getInstance().gameId).
                            append("&vg=").append(EMidlet.getInstance().gameVersion).
                            append("&id=").append(EMidlet.getInstance().gameId).
                            append("&gameid=").append(EMidlet.getInstance().gameId).
                            append("&p=").append(EMidlet.getInstance().getProperties().platform).
                            append("&u=").append(EMidlet.getInstance().getProperties().userId).
                            append("&producer=").append(EMidlet.getInstance().getProperties().producer);
                    // The app is destroyed only after platformRequest returns. If it throws
                    // ConnectionNotFoundException, the trace is printed and the app keeps running.
                    EMidlet.getInstance().platformRequest(buffer.toString());
                    Logger.log("More Games: " + buffer.toString());
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            case 8:
                // OPENURL
                try {
                    // Opens the argument as given and then closes the app. On
                    // ConnectionNotFoundException the app stays open.
                    EMidlet.getInstance().platformRequest(argument);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                // CHANGESCREENTO
                if (argument.equals("activationscreen")) {
                    LevelLoadListener.onActivationScreen();
                }
                ComponentList.getInstance().setCurrentScreen(argument);
                break;
            case 10:
                // SETLABELTEXT: screen|label|text
                String[] params =
                        Animator.split(argument, "|");
                GameScreen current =
                        ComponentList.getInstance().getScreen(params[0]);
                if (current == null) {
                    return;
                }
                Component item =
                        current.getComponent(params[1]);
                if (item == null) {
                    return;
                }
                ((WrappedText) item).setText(params[2], !Localizer.get(params[2]).equals("???"));
                break;
            case 11:
                // SETANIMATIONENABLED: animation|enabled
                String[] animation_params =
                        Animator.split(argument, "|");
                AnimationManager animation_manager =
                        AnimationManager.getInstance();
                Animator animation =
                        animation_manager.getAnimation(animation_params[0]);
                if (animation == null) {
                    return;
                }
                // Only the exact string "true" enables the animation; any other value, such as
                // "TRUE", disables it.
                animation.setEnabled(animation_params[1].equals("true"));
                break;
            case 12:
                // SETANIMATIONTIME
                AnimationManager.getInstance().setAnimationTime(Integer.parseInt(argument));
                break;
            case 13:
                // SUBMITSCORE
                String[] urls = {"http://203.0.113.1:80/", "http://203.0.113.2:80/", "http://203.0.113.3:80/"};
                if (EMidlet.getInstance().getProperties().scoreServer != null) urls = new String[] {EMidlet.getInstance().getProperties().scoreServer};
                // Two argument forms are accepted: screen|field|output, where the output lies on
                // the same screen, and screen|field|outputScreen|output. Any other field count
                // sends nothing.
                String[] refreshParams = Animator.split(argument, "|");
                if (refreshParams.length == 3) {
                    GameScreen gs =
                            ComponentList.getInstance().getScreen(refreshParams[0]);
                    if (gs == null) {
                        return;
                    }
                    TextEntryField field =
                            (TextEntryField) gs.getComponent(refreshParams[1]);
                    if (field == null) {
                        return;
                    } else if (field.getText().trim().equals("")) {
                        return;
                    }
                    // Colon-joined fields: gameId, the fixed value 10, the player name, the best
                    // score, fixed values, and deviceId. This string is encrypted for every server
                    // URL.
                    String data = EMidlet.getInstance().gameId + ":" + "10" + ":" +
                            field.getText() + ":" + GamePhase.getInstance().getBestScore() + ":" + "0" + ":" +
                            EMidlet.getInstance().deviceId + ":" + "1" + ":" + "1" + ":" + "0";

                    name =
                            EMidlet.getInstance().getGameRecName();
                    RecordManager.getInstance().open(name);
                    // The local HighScore record is stored as name:bestScore before any request
                    // goes out, so it is kept even if every server fails. GETTOPSCORES reads this
                    // record back.
                    RecordManager.getInstance().save(new SettingEntry("HighScore",
                            field.getText() + ":" + GamePhase.getInstance().getBestScore()));
                    RecordManager.getInstance().close();
                    String[] buff =
                            new String[urls.length];
                    for (int i = 0; i < urls.length; i++) {
                        buff[i] = urls[i] + "submit_new.jsp?en=" + encrypt(data);
                    }
                    // Starts with server index 0. The output text comes from the same screen as
                    // the name field in this form.
                    checkLink(buff, 0, (WrappedText) gs.getComponent(refreshParams[2]), 13);
                }
                if (refreshParams.length == 4) {
                    GameScreen gs =
                            ComponentList.getInstance().getScreen(refreshParams[0]);
                    GameScreen gs2 =
                            ComponentList.getInstance().getScreen(refreshParams[2]);
                    if (gs == null || gs2 == null) {
                        return;
                    }
                    TextEntryField field =
                            (TextEntryField) gs.getComponent(refreshParams[1]);
                    if (field == null) {
                        return;
                    } else if (field.getText().trim().equals("")) {
                        return;
                    }
                    String data = EMidlet.getInstance().gameId + ":" + "10" + ":" +
                            field.getText() + ":" + GamePhase.getInstance().getBestScore() + ":" + "0" + ":" +
                            EMidlet.getInstance().deviceId + ":" + "1" + ":" + "1" + ":" + "0";

                    name =
                            EMidlet.getInstance().getGameRecName();
                    RecordManager.getInstance().open(name);
                    RecordManager.getInstance().save(new SettingEntry("HighScore",
                            field.getText() + ":" + GamePhase.getInstance().getBestScore()));
                    RecordManager.getInstance().close();
                    String[] buff =
                            new String[urls.length];
                    for (int i = 0; i < urls.length; i++) {
                        buff[i] = urls[i] + "submit_new.jsp?en=" + encrypt(data);
                    }
                    // Same as the three-field form, except the output component is taken from the
                    // second screen.
                    checkLink(buff, 0, (WrappedText) gs2.getComponent(refreshParams[3]), 13);
                }
                break;
            case 14:
                // GETTOPSCORES
                urls = new String[] {"http://203.0.113.1:80/", "http://203.0.113.2:80/", "http://203.0.113.3:80/"};
                if (EMidlet.getInstance().getProperties().scoreServer != null) urls = new String[] {EMidlet.getInstance().getProperties().scoreServer};
                refreshParams =
                        Animator.split(argument, "|");
                GameScreen gs =
                        ComponentList.getInstance().getScreen(refreshParams[0]);
                if (gs == null) {
                    return;
                }
                name =
                EMidlet.getInstance().getGameRecName();
                RecordManager.getInstance().open(name);
                SettingEntry record =
                        RecordManager.getInstance().findByKey("HighScore");
                RecordManager.getInstance().close();
                String[] highscore = new String[2];
                if (record != null) {
                    // The stored value is name:score, so highscore[0] is the name and highscore[1]
                    // the score. Without a record, "noname" and "0" are used.
                    highscore = Animator.split(record.getValue(), ":");
                } else {
                    highscore[0] = "noname";
                    highscore[1] = "0";
                }
                // The score comes before the name here, the reverse of the stored order. For
                // example, the record "Ann:120" becomes gameId:10:120:Ann.
                String data = EMidlet.getInstance().gameId + ":" + "10" + ":" + highscore[1] + ":" + highscore[0];
                String[] buff = new String[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    buff[i] = urls[i] + "topScore.jsp?high=" + encrypt(data);
                }
                checkLink(buff, 0, (WrappedText) gs.getComponent(refreshParams[1]), 14);
                break;
            case 17:
                // CHANGELANGUAGE: pairs of format|language per choice item
                String[] list =
                        Animator.split(argument, "|");
                if (target instanceof ChoiceBox) {
                    int index = ((ChoiceBox) target).getSelectedIndex();
                    String format =
                            list[index * 2];
                    // A format other than hex, wex or string leaves the TextRenderer mode
                    // unchanged.
                    if (format.equals("hex")) {
                        TextRenderer.getInstance().setMode(0);
                    } else if (format.equals("wex")) {
                        TextRenderer.getInstance().setMode(1);
                    } else if (format.equals("string")) {
                        TextRenderer.getInstance().setMode(2);
                    }
                    // The language code and the display name of the chosen item are stored
                    // together. GETSELECTEDLANGUAGE later matches on that display name.
                    Localizer.language = list[index * 2 + 1];
                    String langName = ((ChoiceBox) target).getItems()[index];
                    Localizer.setLanguageName(langName);
                }
                // The language is put into a new GameSettings instance, not into the one held by
                // EMidlet.
                GameSettings temp_sets =
                        new GameSettings();
                temp_sets.put(new SettingEntry("lang", Localizer.language));
                // Reload and refresh run even when the target is not a ChoiceBox. In that case
                // every text is re-applied in the language that was already set.
                Localizer.reload();
                CommandHandler.refreshItems();
                break;
            case 19:
                // SETSOUND
                if (argument != null && !argument.equals("")) {
                    SoundManager.getInstance().setEnabled(argument.equals("true"));
                    break;
                } else {
                    // Without an argument the target must be a ChoiceBox. Sound is on when the
                    // selected raw item contains "on", and this check is case-sensitive.
                    ChoiceBox c = (ChoiceBox) target;
                    boolean sound_on = c.getRawItems()[c.getSelectedIndex()].indexOf("on") >= 0;
                    SoundManager.getInstance().setEnabled(sound_on);
                }
                break;
            case 20:
                // PLAYSOUND
                if (SoundManager.getInstance().isPlaying()) {
                    break;
                }
                SoundManager.getInstance().play(argument);
                break;
            case 21:
                // GETSOUNDSTATE
                params = Animator.split(argument, "|");
                GameScreen s = ComponentList.getInstance().getScreen(params[0]);
                if (s == null) {
                    return;
                }
                ChoiceBox sound_chooser = (ChoiceBox) s.getComponent(params[1]);
                if (sound_chooser == null) {
                    return;
                }
                // Only while a sound is playing does the loop select the first item whose
                // lowercase text contains "on". When nothing plays, the selection is left as it
                // was.
                for (int i = 0; i < sound_chooser.getItems().length; i++) {
                    if (!SoundManager.getInstance().isPlaying()) {
                    } else if (sound_chooser.getItems()[i].toLowerCase().indexOf("on") != -1) {
                        sound_chooser.setSelectedIndex(i);
                        break;
                    }
                }
                break;
            case 22:
                // SETSCORETEXT
                params = Animator.split(argument, "|");
                GameScreen currScreen =
                        ComponentList.getInstance().getScreen(params[0]);
                if (currScreen == null) {
                    return;
                }
                WrappedText scoreText =
                        (WrappedText) currScreen.getComponent(params[1]);
                String s_data =
                        "Best Score: " + GamePhase.getInstance().getBestScore();
                if (scoreText != null) {
                    scoreText.setText(s_data, false);
                }
                break;
            case 23:
                // SETVOLUME
                params = Animator.split(argument, "|");
                GameScreen scrn =
                        ComponentList.getInstance().getScreen(params[0]);
                if (scrn == null) {
                    return;
                }
                ChoiceBox choice =
                        (ChoiceBox) scrn.getComponent(params[1]);
                if (choice == null) {
                    return;
                }
                // The selection index maps to volume: 0 gives 50, 1 gives 100, and any other index
                // gives 33.
                if (choice.getSelectedIndex() == 0) {
                    SoundManager.getInstance().setVolume(50);
                } else if (choice.getSelectedIndex() == 1) {
                    SoundManager.getInstance().setVolume(100);
                } else {
                    SoundManager.getInstance().setVolume(33);
                }
                break;
            case 24:
                // ADDSETTING
                GameSettings temporarySettings;
                // A ChoiceBox target stores its selected index, as a decimal string, under its own
                // name. GETSETTINGTO reads it back by that name. Other targets take key|value from
                // the argument.
                if (target instanceof ChoiceBox) {
                    ChoiceBox c = (ChoiceBox) target;
                    temporarySettings =
                            EMidlet.getInstance().settings;
                    temporarySettings.put(new SettingEntry(c.getName(), String.valueOf(c.getSelectedIndex())));
                    break;
                } else {
                    params =
                            Animator.split(argument, "|");
                    temporarySettings =
                            EMidlet.getInstance().settings;
                    SettingEntry rec = new SettingEntry(params[0], params[1]);
                    temporarySettings.put(rec);
                }
                break;

            case 25:
                // REMOVESETTING
                temporarySettings =
                EMidlet.getInstance().settings;
                String settingKey = argument;
                GameSettings thisSettings = temporarySettings;
                // While the settings are loaded in memory, the key is dropped from the values
                // table and through GameSettings.remove. Otherwise it is deleted directly from the
                // record store.
                if (temporarySettings.inMemory) {
                    thisSettings.values.remove(settingKey);
                    thisSettings.remove(settingKey);
                } else {
                    name =
                    EMidlet.getInstance().getGameRecName();
                    RecordManager.getInstance().open(name);
                    RecordManager.getInstance().deleteByKey(settingKey);
                    RecordManager.getInstance().close();
                }
                break;
            case 26:
                // GETSETTINGTO
                params =
                Animator.split(argument, "|");
                scrn =
                ComponentList.getInstance().getScreen(params[0]);
                if (scrn == null) {
                    return;
                }
                choice =
                (ChoiceBox) scrn.getComponent(params[1]);
                if (choice == null) {
                    return;
                }
                // The setting stored under the chooser's name must be present and numeric, or
                // parseInt throws NumberFormatException.
                choice.setSelectedIndex(Integer.parseInt(EMidlet.getInstance().settings.get(choice.getName())));
                break;
            case 27:
                // GETCURRENTSCORE
                params =
                Animator.split(argument, "|");
                scrn =
                ComponentList.getInstance().getScreen(params[0]);
                if (scrn == null) {
                    return;
                }
                scoreText =
                (WrappedText) scrn.getComponent(params[1]);
                if (scoreText != null) {
                    // Shows the current score as a plain number, with the flag false.
                    scoreText.setText(String.valueOf(GamePhase.getInstance().getCurrentScore()), false);
                }
                break;
            case 28:
                // ROUTEACTION: screen|widget|event|command|text|argument
                params =
                Animator.split(argument, "|");
                scrn =
                ComponentList.getInstance().getScreen(params[0]);
                if (scrn == null) {
                    return;
                }
                Widget innerTarget =
                (Widget) scrn.getComponent(params[1]);
                if (innerTarget == null) {
                    return;
                }
                innerTarget.setText(params[4], true);
                // An unrecognised event name leaves index 0, so the handler is installed at slot
                // 0.
                int index = 0;
                if (params[2].equals("on_selected")) {
                    index = Widget.ON_SELECTED;
                } else if (params[2].equals("on_deselected")) {
                    index = Widget.ON_DESELECTED;
                } else if (params[2].equals("action_performed")) {
                    index = Widget.ACTION_PERFORMED;
                } else if (params[2].equals("on_value_change")) {
                    index = Widget.ON_VALUE_CHANGE;
                } else if (params[2].equals("on_shown")) {
                    index = Widget.ON_SHOWN;
                } else if (params[2].equals("on_close")) {
                    index = Widget.ON_CLOSE;
                }

                // The new handler targets the inner widget, not this handler's target. It runs
                // only when that widget's event fires.
                CommandHandler routedCommand = new CommandHandler(innerTarget, params[3], params[5]);
                innerTarget.getHandlers().setHandler(index, routedCommand);
                break;
            case 29:
                // SETSELECTED
                params =
                Animator.split(argument, "|");
                currScreen =
                ComponentList.getInstance().getScreen(params[0]);
                if (currScreen == null) {
                    return;
                }
                // Every Selectable on the screen is deselected first, so at most the named
                // component stays selected.
                int compCount = currScreen.getComponentCount();
                for (int i = 0; i < compCount; i++) {
                    Component e = currScreen.getComponentAt(i);
                    if (e != null && e instanceof Selectable) {
                        ((Selectable) e).setSelected(false);
                    }
                }
                Component e =
                currScreen.getComponent(params[1]);
                // A missing name returns after the others have already been deselected, and so
                // does a component that is not Selectable.
                if (e == null) {
                    return;
                }
                if (e instanceof Selectable) {
                    ((Selectable) e).setSelected(true);
                    // Focus moves to the index of the component that equals the named one.
                    for (int i = 0; i < compCount; i++) {
                        final Component comp = currScreen.getComponentAt(i);
                        if (comp == null) {
                        } else if (comp.equals(e)) {
                            currScreen.setFocusedIndex(i);
                        }
                    }
                    // If the component still reports not selected after setSelected(true), focus
                    // moves on to the next component instead.
                    if (!((Selectable) e).isSelected()) {
                        currScreen.focusNext();
                    }
                } else {
                    return;
                }
                break;
            case 30:
                // BUY
                final AppProperties props =
                EMidlet.getInstance().getProperties();
                // Both the SMS number and text must be configured, or nothing is sent. BuyCallback
                // receives this handler.
                if (props.smsNumber == null || props.smsText == null) {
                    return;
                }
                final SmsSender ss = new SmsSender();
                ss.setCallback(new BuyCallback(this));
                ss.sendSms(EMidlet.getInstance().getProperties().smsText, EMidlet.getInstance().getProperties().smsNumber, EMidlet.getInstance().getProperties().smsParameter);
                break;
            case 31:
                // SHARE
                try {
                    // The argument goes into the s parameter as given, next to gameId. The app
                    // closes after a successful request, as with MOREGAMES.
                    StringBuffer buffer =
                    new StringBuffer("http://acmegames.example/social.jsp?s=").append(argument).
                    append("&id=").append(EMidlet.getInstance().gameId);
                    EMidlet.getInstance().platformRequest(buffer.toString());
                    Logger.log("Social: " + buffer);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            case 32:
                // RESETALLLEVELS
                GamePhase.getInstance().resetAllLevels();
                break;
            case 33:
                // SETIMAGE
                throw new RuntimeException("Not Implemented Yet.");
            case 34:
                // ONESHOTSCREEN
                params =
                Animator.split(argument, "|");
                // The flag is read from a new GameSettings, keyed by params[0]. If it is not
                // "true", it is set to "true"; otherwise the screen in params[1] is shown.
                temporarySettings = new GameSettings();
                String won = temporarySettings.get(params[0]);
                if (!"true".equals(won)) {
                    // it is the first time
                    temporarySettings.put(new SettingEntry(params[0], "true"));
                } else {
                    // pick target screen
                    CommandHandler target = new CommandHandler(this, "CHANGESCREENTO", params[1]);
                    target.execute();
                }
                // falls through to the language selection below
            case 35:
                // GETSELECTEDLANGUAGE
                String[] dlist =
                Animator.split(argument, "|");
                GameScreen dscreen =
                ComponentList.getInstance().getScreen(dlist[0]);
                if (dscreen == null) {
                    return;
                }
                ChoiceBox chooser =
                (ChoiceBox) dscreen.getComponent(dlist[1]);
                if (chooser == null) {
                    return;
                }
                // Reuses the data variable for the language name that CHANGELANGUAGE stored. If no
                // item text equals it exactly, the selection is left unchanged.
                data = Localizer.getLanguageName();
                for (int i = 0; i < chooser.getItems().length; i++) {
                    if (chooser.getItems()[i].equals(data)) {
                        chooser.setSelectedIndex(i);
                        break;
                    }
                }
                break;
        }

    }

    /**
     *  Encrypts the string and joins the resulting bytes with ':'
     *
     * @param encyptStr plain text, "NA" is used when empty
     * @return the encrypted bytes as text
     */
    private static String encrypt(String encyptStr) {
        // The result is the colon-separated signed decimal values of the bytes that XxteaCipher
        // returns. For example, the bytes {5, -3, 120} give "5:-3:120".
        String raw = encyptStr;

        // Null or empty input is replaced by "NA", so the cipher never gets an empty array.
        if (raw == null || raw.equals("")) {
            raw = "NA";
        }
        XxteaCipher cipher = new XxteaCipher("ENCRYPTION_KEY_PLACEHOLDER".getBytes());
        byte[] values = cipher.encrypt(raw.getBytes());
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < values.length; i++) {
            buffer.append(values[i]);

            // The separator is left out after the last byte, so no trailing ':' appears.
            if (i != values.length - 1) {
                buffer.append(":");
            }
        }

        return buffer.toString();
    }

    /**
     *  Requests the url at the given index, writing the outcome to the output text
     *
     * @param urls candidate urls
     * @param index index of the url to try
     * @param output text that shows the result
     * @param type command code of the request
     */
    private void checkLink(String[] urls, int index, WrappedText output, int type) {
        // An index past the end of the list ends the attempts quietly, with nothing written to the
        // output.
        if (index >= urls.length) {
            return;
        }
        // The LinkChecker gets the whole list and the index together with the output text and the
        // command code (13 or 14). The request is then started on urls[index] and logged.
        LinkChecker c = new LinkChecker(this,
                urls, index, output, type);
        c.check(urls[index]);
        Logger.log("Link Checker: " + urls[index]);
    }

    /**
     * A package-level static bridge that runs the private checkLink on the given handler, with its
     * list, index, output and command code.
     */
    static void checkLink(CommandHandler handler, String[] urls, int index, WrappedText output, int type) {
        handler.checkLink(urls, index, output, type);
    }
}
