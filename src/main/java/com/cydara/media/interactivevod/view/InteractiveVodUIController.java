/*
 * Runs an interactive video in which playback is split into timed sections and timed questions,
 * and the answers jump to other sections. A config is indexed by start time, name and id. Each
 * playback position report then picks the active section, applies its end-of-section mode
 * (auto-advance, pause or loop) and raises any question whose time has just been reached.
 * Questions are shown in an overlay panel or answered automatically, and each answer seeks to a
 * saved checkpoint, the next section, a random section or a named section, or exits. Player
 * commands leave only as SEEK, PAUSE, PLAY and EXIT events on the view event listener, while the
 * checkpoint time, previous section and recent random picks are stored per video and user in
 * shared preferences; setConfig and initInteractiveVod may come in either order, and the start
 * runs once both have happened.
 */
package com.cydara.media.interactivevod.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.fragment.BaseVideoPlayerFragment;
import com.cydara.media.interactivevod.ExceptionLogWrapper;
import com.cydara.media.interactivevod.model.Answer;
import com.cydara.media.interactivevod.model.IVConstants;
import com.cydara.media.interactivevod.model.InteractiveVodConfig;
import com.cydara.media.interactivevod.model.Question;
import com.cydara.media.interactivevod.model.Section;
import com.cydara.media.interactivevod.view.question.InteractiveVodQuestionPanel;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.view.controller.ViewController;
import com.cydara.mediaplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Holds all game state in its fields and is also the answer listener given to each question panel,
 * so every answer click comes back into onAnswerClick on this same instance.
 */
public class InteractiveVodUIController implements ViewController, InteractiveVodQuestionPanel.OnAnswerClickListener {
    public static final String TAG = "InteractiveVodUIC";
    private static final String LOG_TAG = "AppCheckVodGame";
    /**
     * Width in milliseconds of the window after a section or question time in which a position
     * report still counts as reaching that time; see checkIfTimeEqual.
     */
    private static final int TIME_TOLERANCE = 250;
    /**
     * The oldest id is dropped when a fourth one is added.
     */
    private static final int MAX_SIZE = 3; // 最近三次random
    /**
     * Weak, so the controller does not keep the Activity alive; each use checks get() for null and
     * skips inflation, panels or preference access when the Activity is gone.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Also weak; tracking calls are skipped once it has been cleared.
     */
    private WeakReference<BaseVideoPlayerFragment.TvbPlayerTrackingController> trackingControllerRef;
    /**
     * Only read in goToSection to ask whether playback is running, so setAdaptivePlayer must be
     * called before any section jump.
     */
    private AdaptivePlayer mPlayer;
    private LayoutInflater inflater;
    private View controller;
    private ProgressBar loading;
    private ConstraintLayout middle; // overlay layout
    private ViewEventListener viewEventListener;

    /**
     * Set once the game has been started or an answer given; it stops initInteractiveVod from
     * starting the game a second time.
     */
    private boolean isInitialized = false;
    /**
     * Records that initInteractiveVod was requested, so that a config arriving later through
     * setConfig completes the start.
     */
    private boolean tryInitialize = false;
    /**
     * True after play or seek and false after pause or exit; shouldPlayOnResume reads it.
     */
    private boolean isGameInPlayingState = false;
    private boolean isManualPaused = false;
    /**
     * True when the last jump landed somewhere other than its section start, that is a resumed
     * mid-section time; updateSection then restores previousSection from storage instead of
     * applying checkpoint rules.
     */
    private boolean isResumedFromPaused = false;
    /**
     * Last position passed to updatePlaybackEffect, and -1 until the first report; setManualPaused
     * stores it as a checkpoint.
     */
    private int gamePlayTime = -1;
    private InteractiveVodConfig config;
    /**
     * Maps a section start time to its section; a later section with the same start time replaces
     * an earlier one.
     */
    private TreeMap<Integer, Section> sectionTimeMap = new TreeMap<>();
    /**
     * Maps a question's display start time to the question; the continuation prompt is kept out of
     * this map.
     */
    private TreeMap<Integer, Question> questionTimeMap = new TreeMap<>();
    /**
     * Answer points other than the reserved words are looked up here by exact section name.
     */
    private Map<String, Section> sectionNameMap = new HashMap<>();
    /**
     * Every section named random, in config order; this is the pool that random answers draw from.
     */
    private List<Section> randomSections = new ArrayList<>();
    private Question continuousQuestionPrompt; // prompt shown when a saved checkpoint exists

    // play state
    private Section currentSection = null;
    /**
     * Question whose panel is on screen, or null when none is shown; it is used to drop repeats
     * and to keep an AUTO section paused.
     */
    private Question currentQuestion = null;
    /**
     * Section that was active before currentSection; a next answer resolves to this section's id
     * plus one.
     */
    private Section previousSection = null;
    /**
     * Set the first time a LOOP section passes its end, and cleared on every section change.
     */
    private boolean isInLoopMode = false;
    private String userId = ""; // user id，default empty string
    /**
     * Section id to section, used for id-plus-one navigation and to restore the stored previous
     * section; sections without an id are absent.
     */
    private Map<Integer, Section> sectionIdMap = new HashMap<>();
    // Random cache queue
    private Deque<Integer> lastThreeRandoms = new ArrayDeque<>();

    /**
     * All access goes through this getter, so a null deque is replaced by an empty one before use.
     */
    private Deque<Integer> getLastThreeRandoms() {
        if (lastThreeRandoms == null) {
            lastThreeRandoms = new ArrayDeque<>();
        }
        return lastThreeRandoms;
    }

    /**
     * Keeps at most MAX_SIZE ids in insertion order: with [4, 7, 9] held, adding 12 polls 4 and
     * leaves [7, 9, 12]. Only memory changes here; saveCheckPoint writes the history to storage.
     */
    private void addRandomCache(Integer sectionId) {
        Deque<Integer> queue = getLastThreeRandoms();
        if (queue.size() >= MAX_SIZE) {
            queue.poll();
        }
        queue.offer(sectionId);
    }

    // Clears the recent random section history
    private void clearRandomCache() {
        getLastThreeRandoms().clear();
    }

    /**
     * Inflates the overlay at once, so the Activity must still be alive here; userId becomes part
     * of every storage key.
     */
    public InteractiveVodUIController(Activity context, BaseVideoPlayerFragment.TvbPlayerTrackingController trackingController, String userId) {
        this.mActivityRef = new WeakReference<>(context);
        this.trackingControllerRef = new WeakReference<>(trackingController);
        this.userId = userId;
        init();
    }

    public void setAdaptivePlayer(AdaptivePlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    /**
     * Builds the controller view without attaching it to a parent; getContainerView hands it to
     * the host. If the Activity is already gone, controller, middle and loading stay null.
     */
    private void init() {
        if (mActivityRef != null && mActivityRef.get() != null) {
            inflater = LayoutInflater.from(mActivityRef.get());
            controller = inflater.inflate(R.layout.interactive_vod_controller, null, false);
            controller.setVisibility(View.VISIBLE);
            middle = controller.findViewById(R.id.middle);
            loading = controller.findViewById(R.id.loading);
        }
    }

    /**
     * Resets the random history when a random section is left through any non-empty point other
     * than next, including another random. Recent picks are therefore only remembered while random
     * sections are left through next answers.
     */
    private void checkShouldClearCachedRandoms(String points) {
        if (currentSection != null && !TextUtils.isEmpty(points) && "random".equalsIgnoreCase(currentSection.getSectionName())) {
            if (!"next".equalsIgnoreCase(points)) {
                clearRandomCache();
            }
        }
    }

    /**
     * Resolves the chosen answer's point: cont resumes the stored checkpoint, exit leaves the
     * video, next goes to the id after previousSection, random draws from the random pool, and
     * anything else is taken as a section name. An index outside the answer list does nothing, not
     * even tracking. Clearing isManualPaused and setting isInitialized makes every answer count as
     * an active, started game.
     */
    @Override
    public void onAnswerClick(Question question, int selectedAnswer) {
        isInitialized = true;
        isManualPaused = false;
        Section selectedSection = null;
        // Section in force before the jump, so both tracking calls report where the answer was
        // given and not where it led.
        Section cindSection = currentSection;
        if (question != null && question.getAnswers() != null && selectedAnswer >= 0 && selectedAnswer < question.getAnswers().size()) {
            String points = question.getAnswers().get(selectedAnswer).getPoint();
            // Must run before the jump, while currentSection is still the section the answer was
            // given in.
            checkShouldClearCachedRandoms(points);
            // cont, exit and next are matched with case; random is checked without case in the
            // default branch.
            switch (points) {
                case "cont": { // Continue from last check point
                    // 在onAnswerClick中判断游戏是否回到了之前的进度
                    Section checkSection = getSavedCheckPoint();
                    if (checkSection != null) {
                        // goToSection compares this time with the section start, and a mid-section
                        // time sets isResumedFromPaused.
                        int saveTime = getSavedTime();
                        // 跳转到保存的时间点
                        goToSection(checkSection, saveTime); // 还得判断是否回到之前的进度，如果是的话，直接捕捉到问题弹窗进行提问
                        // Needed because the question at a resumed time can lie earlier than the
                        // saved time and outside the tolerance window that position reports use.
                        if (isResumedFromPaused) { // 如果游戏回到了之前的进度，则直接捕捉到问题弹窗
                            handleQuestionFromSectionStart(saveTime);
                        }
                        selectedSection = checkSection;
                    }
                    break;
                }
                case "exit": { // Exit video and return/back
                    exitVideo();
                    break;
                }
                case "next": {
                    // 跳转到下一个Section
                    if (previousSection != null) {
                        // Example: a previousSection with id 4 leads to section 5. When there is
                        // no section 5, nothing plays, but the click is still tracked with a
                        // target id of -1.
                        int nextSectionId = previousSection.getId() + 1;
                        if (sectionIdMap != null) {
                            Section nextSection = sectionIdMap.get(nextSectionId);
                            if (nextSection != null) {
                                goToSection(nextSection, nextSection.getStartTime());
                            }
                            selectedSection = nextSection;
                        }
                    }
                    break;
                }
                default: {
                    // 处理随机点（random）
                    if ("random".equalsIgnoreCase(points)) {
                        // Drops random sections whose exclude list names the current section, and
                        // any of the last three picks; getRandomSection clears the history once if
                        // that leaves nothing.
                        Section randomSection = getRandomSection(section -> {
                            boolean excludeFromCurrent = section != null
                                    && section.getExclude() != null
                                    && currentSection != null
                                    && section.getExclude().contains(currentSection.getSectionName());
                            boolean inLastThree = section != null && getLastThreeRandoms().contains(section.getId());
                            return !excludeFromCurrent && !inLastThree;
                        });
                        if (randomSection != null) {
                            // Recorded before the jump, so that the next random answer skips this
                            // section.
                            addRandomCache(randomSection.getId());
                            goToSection(randomSection, randomSection.getStartTime());
                            selectedSection = randomSection;
                        }
                    } else {
                        // 处理特定section（根据point映射到具体section）
                        Section targetSection = sectionNameMap.get(points);
                        // An unknown name changes nothing, but the click is still tracked with a
                        // target of -1.
                        if (targetSection != null) {
                            goToSection(targetSection, targetSection.getStartTime());
                            selectedSection = targetSection;
                        }
                    }
                }
            }
            // Track section open
            trackScnOpen(cindSection, question);
            // Track button click
            trackBtnClick(cindSection, question, selectedSection, selectedAnswer);
        }
    }

    /**
     * Every jump passes through here. Order matters: isResumedFromPaused must be set before
     * updateSection, which reads it to choose between restoring the stored previous section and
     * applying the section's checkpoint rules. Playback is started only when the player reports it
     * is not playing, and then a SEEK is sent to the target time, where -1 stands for the section
     * start.
     */
    private void goToSection(Section section, int timeInMilliSec) {
        if (section == null) return;
        // Clearing the panel also clears currentQuestion, so the same question can be shown again
        // after jumping back to its section.
        dismissQuestionPanel(); // Hide question panel, if any

        isResumedFromPaused = timeInMilliSec != section.getStartTime();
        updateSection(section);
        // Start playback if needed, then seek to the given time or the section's start time
        if (!mPlayer.isPlaying()) {
            play();
        }
        seek(timeInMilliSec == -1 ? section.getStartTime() : timeInMilliSec);
        // Reported without a question, which sends the intro or ending impressions when they
        // apply.
        trackScnOpen(section, null);
    }

    // Clear all data caches, panels, for metadata refresh or lifecycle reset
    public void clearAll() {
        // Leaves config, the current and previous section, the continuation prompt and all flags
        // as they are; only a later processConfig refills the lookup maps.
        dismissQuestionPanel();
        if (middle != null) {
            middle.removeAllViews();
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (sectionTimeMap != null) {
            sectionTimeMap.clear();
        }
        if (questionTimeMap != null) {
            questionTimeMap.clear();
        }
        if (sectionNameMap != null) {
            sectionNameMap.clear();
        }
        if (sectionIdMap != null) {
            sectionIdMap.clear();
        }
        if (randomSections != null) {
            randomSections.clear();
        }
        if (lastThreeRandoms != null) {
            lastThreeRandoms.clear();
        }
    }

    /**
     * The listener is the only path by which commands reach the player; until it is set, seek,
     * pause, play and exit only update isGameInPlayingState.
     */
    @Override
    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onViewEventComplete(ViewEvent viewEvent, Object... params) {

    }

    /**
     * No container is offered; the overlay is exposed only through getContainerView.
     */
    @Override
    public ViewGroup getLayoutContainer() {
        return null;
    }

    @Override
    public View getContainerView() {
        return controller;
    }

    public InteractiveVodConfig getConfig() {
        return config;
    }

    /**
     * Restores the random history first, which needs config and is skipped without it. The first
     * call that finds a config shows the continuation prompt and pauses when a stored checkpoint
     * lies inside a known section, and otherwise starts playback. tryInitialize is set on every
     * call, so a config supplied later completes the start.
     */
    public void initInteractiveVod() {
        restoreLastThreeRandoms();
        Log.d(LOG_TAG, "initInteractiveVod called, isInitialized=" + isInitialized + ", config=" + (config != null ? config.getVideoId() : "null"));
        if (!isInitialized && config != null) {
            if (getSavedCheckPoint() != null) {
                if (continuousQuestionPrompt != null) displayQuestion(continuousQuestionPrompt);
                pause();
            } else {
                play();
            }
            isInitialized = true;
        }
        tryInitialize = true;
    }

    /**
     * config must be non-null, since toString is called on it. The maps are rebuilt before any
     * pending start runs, because that start looks up the stored checkpoint in sectionTimeMap.
     */
    public void setConfig(InteractiveVodConfig config) {
        Log.d(TAG, "setConfig1: " + config.toString());
        this.config = config;
        processConfig(config);
        if (tryInitialize) {
            // initialize now if it was requested before the config arrived
            if (!isInitialized) {
                initInteractiveVod();
            }
        }
    }

    @Override
    public <E extends ViewEvent> void setViewVisibility(E viewEvent, int visibility) {

    }

    @Override
    public void setViewStatus(VideoPlayerUIComponent uiComponent, DisplayStatus displayStatus) {

    }

    @Override
    public View getViewById(int id) {
        return null;
    }

    @Override
    public View getViewByTag(Object tag) {
        return null;
    }

    /**
     * Rebuilds every lookup from the config. For duplicate start times or names the last section
     * wins, and every section named random joins the random pool. A question whose item is
     * continous becomes the continuation prompt, and the last such question wins; all other
     * questions are keyed by display start time. The random history is emptied here and only comes
     * back from storage in initInteractiveVod.
     */
    private void processConfig(InteractiveVodConfig config) {
        if (sectionTimeMap != null) {
            sectionTimeMap.clear();
        } else {
            sectionTimeMap = new TreeMap<>();
        }
        if (sectionNameMap != null) {
            sectionNameMap.clear();
        } else {
            sectionNameMap = new TreeMap<>();
        }
        if (sectionIdMap != null) {
            sectionIdMap.clear();
        } else {
            sectionIdMap = new HashMap<>();
        }
        if (randomSections != null) {
            randomSections.clear();
        } else {
            randomSections = new ArrayList<>();
        }
        getLastThreeRandoms().clear();
        List<Section> sections = config.getSections();
        if (sections != null) {
            for (Section section : sections) {
                Integer startTime = section.getStartTime();
                String sectionName = section.getSectionName();
                Integer sId=section.getId();
                sectionTimeMap.put(startTime, section);
                sectionNameMap.put(sectionName, section);
                if(sId!=null) {
                    sectionIdMap.put(sId, section);
                }
                // 如果是 random 节点，添加到随机节点列表
                if ("random".equalsIgnoreCase(sectionName)) {
                    randomSections.add(section);
                }
            }
        }
        if (questionTimeMap != null) {
            questionTimeMap.clear();
        } else {
            questionTimeMap = new TreeMap<>();
        }
        List<Question> questions = config.getQuestions();
        if (questions != null) {
            for (Question question : questions) {
                if ("continous".equalsIgnoreCase(question.getItem())) {
                    // 如果是 continuous 类型的问题，特殊处理
                    continuousQuestionPrompt = question;
                } else {
                    // 处理普通问题
                    Integer startTime = question.getDisplayStarttime();
                    questionTimeMap.put(startTime, question);
                }
            }
        }
    }

    /**
     * Called with each playback position. Sections are handled first, so that currentSection is up
     * to date when handleQuestions compares a question's time with the section start.
     */
    public void updatePlaybackEffect(int playbackPos) {
        gamePlayTime = playbackPos; // save game play time
        handleSections(playbackPos);
        handleQuestions(playbackPos);
    }

    /**
     * Returns the entry with the greatest key not above the position, but only while the position
     * is still within TIME_TOLERANCE after that key. With keys 10000 and 20000, position 10120
     * gives 10000, while 10260 and 19990 give null. Reports must arrive inside that window for an
     * entry to be noticed.
     */
    Map.Entry getEffectiveEntryFromTime(TreeMap treeMap, int currentTimeInMilliSec) {
        Map.Entry entry = null;
        Map.Entry<Integer, ?> currentValueEntry = treeMap.floorEntry(currentTimeInMilliSec);
        if (currentValueEntry != null) {
            int targetTime = currentValueEntry.getKey();
            if (checkIfTimeEqual(targetTime, currentTimeInMilliSec)) {
                entry = currentValueEntry;
            }
        }
        return entry;
    }

    /**
     * Moves the current section into previousSection. On a resumed mid-section jump, that value is
     * then replaced with the section stored with the checkpoint. Otherwise a check point saves the
     * section start and an end point clears stored progress; when a section has both, the clearing
     * runs second and wins. Loop mode always starts off.
     */
    private void updateSection(Section section) {
        previousSection = currentSection; // 保存当前节点为历史节点
        currentSection = section; // 切换到新节点
        // handle section checkpoints
        if (isResumedFromPaused) {
            // 如果游戏回到了之前的进度，则获取保存的历史点
            getSavedPreviousCheckpoint();
        } else {
            handleSpecialPointIfExist(section, "check");
            handleSpecialPointIfExist(currentSection, "end");
        }
        isInLoopMode = false;
    }

    /**
     * While no section is active, the first section is picked from the start-time map within the
     * tolerance window; after that, sections change only through jumps. Once the position passes
     * the active section's end, its mode decides: AUTO halts for a question or moves to id plus
     * one, PAUSE sends PAUSE on every later report, and LOOP seeks back to the loop start.
     */
    void handleSections(int currentTimeInMilliSec) {
        if (currentSection == null) {
            Map.Entry sectionEntry = getEffectiveEntryFromTime(sectionTimeMap, currentTimeInMilliSec);
            if (sectionEntry != null && (sectionEntry.getValue() instanceof Section)) {
                Section section = (Section) sectionEntry.getValue();
                updateSection(section);
                trackScnOpen(section, null);
            }
        }
        if (currentSection != null) {
            // Strictly greater, so at exactly the end time the section still counts as running.
            boolean isPast = currentTimeInMilliSec > currentSection.getEndTime(); // 判断当前时间点是否超过结束时间点
            IVConstants.SectionMode mode = currentSection.getModeEnum();
            switch (mode) {
                case AUTO:
                    if (isPast) {
                        // 自动跳转下一个section，如果有问题点的话，暂停video
                        Map.Entry questionEntry = getEffectiveEntryFromTime(questionTimeMap, currentTimeInMilliSec);
                        // Read as (a question in its window) or (a panel already open). A question
                        // in its window is sought back to its display time and then paused; an
                        // open panel on its own only keeps playback paused.
                        if (questionEntry != null && questionEntry.getValue() instanceof Question || currentQuestion != null) {
                            // pause
                            if (questionEntry != null && questionEntry.getValue() instanceof Question) {
                                Question question = (Question) questionEntry.getValue();
                                seek(question.getDisplayStarttime());
                            }
                            pause();
                        } else {
                            // goto next section
                            int nextSectionId = currentSection.getId() + 1;
                            // Example: section 3 leads to 4. If no section 4 exists, no jump
                            // happens and this check repeats on later reports.
                            Section nextSection = sectionIdMap.get(nextSectionId);
                            if (nextSection != null) {
                                goToSection(nextSection, nextSection.getStartTime());
                            }
                        }
                    }
                    break;
                case PAUSE:
                    // pause
                    if (isPast) {
                        // Sent on every report past the end, not only the first one.
                        pause();
                    }
                    break;
                case LOOP:
                    // If in loop, continue, else start loop
                    if (isInLoopMode) {
                        // loop
                        if (checkIfTimeEqual(currentSection.getLoopEndTime(), currentTimeInMilliSec)) {
                            // Example: loop start 30000 and loop end 45000; a report at 45100
                            // falls in the window and seeks to 30000. A report that skips the
                            // whole window, such as 45300, is not caught here.
                            seek(currentSection.getLoopStartTime());
                        }
                    } else {
                        // start loop
                        if (isPast) { // 说明只有第一次才会触发loop模式，该设置会持续生效，直到跳转新的section，或者被重置为false
                            // The first report past the end time switches to looping and jumps
                            // straight to the loop start; from then on only the loop end causes a
                            // jump.
                            isInLoopMode = true;
                            seek(currentSection.getLoopStartTime());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 判断是否需要检查点或结束点，如果是检查点则保存当前点，如果是结束点则清除保存的点
    private void handleSpecialPointIfExist(Section section, String type) {
        // The section argument only guards against null; the points actually read are
        // currentSection's, which is the same section in the only caller.
        if (section == null || section.getSpecialPoint() == null || currentSection == null) return;
        List<String> specialPoint = currentSection.getSpecialPoint();
        if (specialPoint == null || !specialPoint.contains(type)) return;
        switch (type) {
            case "end":
                clearSavedCheckPoint();
                break;
            case "check":
                // Stores the section start and not the current position, so resuming from this
                // checkpoint replays the section from its beginning as a normal jump.
                saveCheckPoint(currentSection.getStartTime());
                break;
            default:
                break;
        }
    }

    // 处理游戏回到某一个section的最开始是还要捕捉到其持有的问题点（如果有）
    private void handleQuestionFromSectionStart(int currentTimeInMilliSec) {
        if (currentSection == null) {
            return;
        }
        // Unlike handleQuestions, this is a plain floor lookup with no tolerance, so a question at
        // or before the given time is found if it lies within the current section, both ends
        // included. Example: for section 60000 to 90000 and a question at 70000, a resume at 82000
        // shows it, while a question at 55000 is ignored.
        Map.Entry<Integer, Question> effectiveEntry = questionTimeMap.floorEntry(currentTimeInMilliSec);
        if (effectiveEntry != null && effectiveEntry.getValue() instanceof Question) {
            Question question = effectiveEntry.getValue();
            int displayStarttime = question.getDisplayStarttime();
            if (currentTimeInMilliSec >= displayStarttime) { // 判断当前时间点是否超过问题的开始时间点
                if (currentSection.getStartTime() <= displayStarttime && currentSection.getEndTime() >= displayStarttime) { // 判断问题点是否在当前section范围内
                    handleQuestionImpl(question); // 直接捕捉到问题弹窗
                }
            }
        }
    }

    void handleQuestions(int currentTimeInMilliSec) {
        // 判断当前时间，有没有问题，有的话就捕捉到问题，问题点的就那个时间点不一定要和视频的时间点一致
        Map.Entry entry = getEffectiveEntryFromTime(questionTimeMap, currentTimeInMilliSec);
        if (entry != null && entry.getValue() instanceof Question) {
            // 如果问题点早于当前Section的开始时间点，则不执行任何操作
            Question question = (Question) entry.getValue();
            // Skips a question set before the active section's start. Example: a section starts at
            // 50000 and a question at 49900 is still inside its window at 50100.
            if (currentSection != null && currentSection.getStartTime() > question.getDisplayStarttime()) {
                // 问题点的时间点早于当前section的开始时间，跳过问题点的处理
                return;
            }
            handleQuestionImpl(question);
        }
    }

    /**
     * HIDDEN questions answer themselves with their first answer, MANUAL and ANSWER_ONLY open the
     * panel, and other modes are ignored. This runs on every report inside the question's window,
     * so repeats are filtered further down.
     */
    private void handleQuestionImpl(Question question) {
        Log.d(LOG_TAG, "Question triggered: id=" + question.getId() + ", mode=" + question.getModeEnum() + ", text=" +
                question.getQuestionText());

        IVConstants.QuestionMode mode = question.getModeEnum();

        switch (mode) {
            case HIDDEN:
                // 静默处理：获取问题中的第一个answer，直接调用onAnswerClick方法提交
                List<Answer> answers = question.getAnswers();
                if (answers != null && !answers.isEmpty()) {
                    Log.d(LOG_TAG, "HIDDEN: Auto-selecting first answer for question id=" + question.getId());
                    // 第一个answer指向当前section时直接跳过
                    if (currentSection != null && answers.get(0).getPoint().equalsIgnoreCase(currentSection.getSectionName())) {
                        // Otherwise the answer would seek back to the start of the section already
                        // playing on each report inside the window.
                        return;
                    }
                    onAnswerClick(question, 0);
                }
                break;
            case MANUAL:
            case ANSWER_ONLY:
                Log.d(LOG_TAG, "Displaying question panel for question id=" + question.getId());
                // display the question panel
                displayQuestion(question);
                break;
            default:
                // do nothing but keep on playing
                break;
        }
    }

    /**
     * All four commands set isGameInPlayingState before notifying the listener; a seek counts as
     * playing even when playback is paused.
     */
    private void seek(int timeInMilliSec) {
        // 这里的seek是指seek到某一个时间点，而不是seek到某一个section的开始时间点
        isGameInPlayingState = true;
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(InteractiveVodControllerViewEvent.SEEK, timeInMilliSec);
        }
    }

    private void pause() {
        isGameInPlayingState = false;
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(InteractiveVodControllerViewEvent.PAUSE);
        }
    }

    private void play() {
        isGameInPlayingState = true;
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(InteractiveVodControllerViewEvent.PLAY);
        }
    }

    /**
     * Reached only from an exit answer, after the panel has been dismissed.
     */
    private void exit() {
        isGameInPlayingState = false;
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(InteractiveVodControllerViewEvent.EXIT);
        }
    }

    /**
     * Shows one panel at a time and replaces whatever the overlay held. A question with the same
     * id as the one on screen is ignored, which stops the panel from being rebuilt on each report
     * inside its tolerance window. currentQuestion is set only once the panel is attached, so with
     * no overlay or Activity nothing is recorded.
     */
    private void displayQuestion(Question question) {
        if (question == null) return;
        // 需要过滤重复显示同一个问题，
        if (currentQuestion != null) {
            if (question.getId() == currentQuestion.getId()) {
                // 如果当前问题和之前显示的问题相同，则不再显示
                return;
            }
        }
        if (mActivityRef == null || mActivityRef.get() == null || question == null) return;
        if (middle != null) {
            middle.removeAllViews();
            InteractiveVodQuestionPanel questionPanel = new InteractiveVodQuestionPanel(mActivityRef.get());
            ConstraintLayout.LayoutParams questionLayoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            questionLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            questionLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            questionLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            questionLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // Set margin from container
            int margin = 8;
            // setMargins takes pixels, so this is 8 px at any screen density.
            questionLayoutParams.setMargins(margin, margin, margin, margin);
            middle.addView(questionPanel, questionLayoutParams);
            middle.setVisibility(View.VISIBLE);
            // This controller is passed as the click listener, so a tap comes back through
            // onAnswerClick.
            questionPanel.displayQuestion(question, this);
            currentQuestion = question;
        }
    }

    // Track section view/open
    private void trackScnOpen(Section currentSection, Question question) {
        // The parameter hides the field, so tracking uses the section passed in. With a question,
        // a Questions impression is sent with the scene id (or -1 without a section) and the
        // question id, except for the continuation prompt. Without a question the section is
        // non-null here: an Intro impression fires when its name equals the Intro event string,
        // and an Ending impression when its special points contain end; both can fire for one
        // section.
        if (currentSection!=null||question!=null) {
            if(trackingControllerRef!=null && trackingControllerRef.get()!=null){
                if (question == null || question != continuousQuestionPrompt) { // 如果当前问题是 continuous 类型的问题,说明是进入app后自动返回到上次游戏进度（这部分不做埋点追踪）
                    BaseVideoPlayerFragment.TvbPlayerTrackingController tC = trackingControllerRef.get();
                    // 获取当前scene id
                    int scnId = currentSection != null ? currentSection.getId() : -1;
                    if (question != null) { // 如果有问题，且不为continuous类型问题，则记录问题ID
                            tC.doTvbPlayerPageImpressionTracking(IVConstants.Tracking.ScnOpenEvent.Questions.getEventString(), scnId, question.getId());
                    } else {
                        if (IVConstants.Tracking.ScnOpenEvent.Intro.getEventString().equalsIgnoreCase(currentSection.getSectionName())) {
                            tC.doTvbPlayerPageImpressionTracking(IVConstants.Tracking.ScnOpenEvent.Intro.getEventString(), scnId);
                        }
                        List<String> specialPoint = currentSection.getSpecialPoint();
                        if (specialPoint != null && specialPoint.contains("end")) {
                            tC.doTvbPlayerPageImpressionTracking(IVConstants.Tracking.ScnOpenEvent.Ending.getEventString(), scnId);
                        }
                    }
                }
            }
        }
    }

    // Track button click
    private void trackBtnClick(Section currentSection, Question question, Section newSection, int btnId) {
        // Sends one QUEST click per answer, with the section answered in, the question, the
        // section jumped to and the answer index. A missing section is reported as -1, so exits
        // and failed jumps show a target of -1.
        if(question!=null) {
            if(trackingControllerRef!=null && trackingControllerRef.get()!=null) {
                int cScnId=currentSection!=null?currentSection.getId():-1;
                int nScnId = newSection != null ? newSection.getId() : -1;
                trackingControllerRef.get().doTvbPlayerClickEventTracking(IVConstants.Tracking.BtnClickEvent.QUEST.getEventString(), cScnId, question.getId(), nScnId, btnId);
            }
        }
    }

    // Dismisses/hides the overlay question panel and clears related UI
    private void dismissQuestionPanel() {
        // currentQuestion is reset only when the overlay exists, which matches displayQuestion
        // setting it only then.
        if (middle != null) {
            middle.removeAllViews();
            middle.setVisibility(View.GONE);
            currentQuestion = null;
        }
    }

    // 添加一个过滤器接口
    public interface SectionFilter {
        /**
         * Returns true to keep the section as a random candidate.
         */
        boolean shouldInclude(Section section);
    }

    /**
     * Filters the random pool; when nothing passes, it clears the recent-pick history and filters
     * again, which only changes the result for filters that read that history, as onAnswerClick's
     * does. Example: with pool ids 5, 6 and 7 and history [5, 6, 7], no candidate passes, the
     * history is cleared and all three become eligible again. A null filter gives null. The pick
     * is uniform over the candidates, using a new Random for each call.
     */
    public Section getRandomSection(SectionFilter filter) {
        if (randomSections == null || randomSections.isEmpty()) {
            return null;
        }
        // 过滤符合条件的候选列表
        List<Section> candidates = new ArrayList<>();
        for (Section section : randomSections) {
            if (section != null && filter != null && filter.shouldInclude(section)) {
                candidates.add(section);
            }
        }
        // 如果过滤后没有可用项，清空3次Random记录并且重新选择;
        if (candidates.isEmpty()) {
            if (randomSections != null && !randomSections.isEmpty()) {
                clearRandomCache();
                candidates.clear();
                for (Section section : randomSections) {
                    if (section != null && filter != null && filter.shouldInclude(section)) {
                        candidates.add(section);
                    }
                }
            }
            // clear之后依旧为空，则返回null
            if (candidates.isEmpty()) {
                return null;
            }
        }
        // 从候选中随机返回一个
        return candidates.get(new Random().nextInt(candidates.size()));
    }

    // 对外提供的游戏恢复进度保存Key
    public static String getCheckPointPreferenceName() {
        // One preferences file holds the keys of every video and user; the key prefixes below tell
        // them apart.
        return "key_iv_goddess_pref";
    }

    /**
     * Get IV Goddess storage key prefix user ID part
     *
     * @param userId user ID
     * @return storage key prefix user ID part
     */
    public static String getIVGoddessStoreKeyPrefixUserIdPart(String userId) {
        return "iv_goddess_pref_store_key_prefix_" + userId + "_";
    }

    /**
     * Get IV Goddess storage key prefix
     *
     * @param videoId video ID
     * @param userId  user ID
     * @return storage key prefix
     */
    public static String getIVGoddessStoreKeyPrefix(String videoId, String userId) {
        // Example: video v9 and user u1 give iv_goddess_pref_store_key_prefix_u1_v9, and the
        // progress key adds _game_progress to that.
        return getIVGoddessStoreKeyPrefixUserIdPart(userId) + videoId;
    }

    /**
     * Get IV Goddess storage key for progress
     *
     * @param videoId video ID
     * @param userId  user ID
     * @return storage key for progress
     */
    public static String getIVGoddessStoreKeyProgress(String videoId, String userId) {
        return getIVGoddessStoreKeyPrefix(videoId, userId) + "_game_progress";
    }

    /**
     * Get IV Goddess storage key for previous checkpoint
     *
     * @param videoId video ID
     * @param userId  user ID
     * @return storage key for previous checkpoint
     */
    public static String getIVGoddessStoreKeyPreviousCheckpoint(String videoId, String userId) {
        return getIVGoddessStoreKeyPrefix(videoId, userId) + "_previous_checkpoint";
    }

    /**
     * Get IV Goddess storage key for loop state
     *
     * @param videoId video ID
     * @param userId  user ID
     * @return storage key for loop state
     */
    public static String getIVGoddessStoreKeyLoopState(String videoId, String userId) {
        return getIVGoddessStoreKeyPrefix(videoId, userId) + "_loop_state";
    }

    /**
     * Get IV Goddess storage key for pause state
     *
     * @param videoId video ID
     * @param userId  user ID
     * @return storage key for pause state
     */
    public static String getIVGoddessStoreKeyIsPause(String videoId, String userId) {
        return getIVGoddessStoreKeyPrefix(videoId, userId) + "_is_pause";
    }

    /**
     * Get IV Goddess storage key for last three randoms
     *
     * @param videoId video ID
     * @param userId  user ID
     * @return storage key for last three randoms
     */
    public static String getIVGoddessStoreKeyLastThreeRandoms(String videoId, String userId) {
        return getIVGoddessStoreKeyPrefix(videoId, userId) + "_last_three_randoms";
    }

    /**
     * Writes the history as a JSON array such as [7,9,12] through its own editor, separate from
     * the one saveCheckPoint applies. Failures are logged and leave storage as it was.
     */
    private void saveLastThreeRandoms() {
        // 如果config为null，直接返回
        if (config == null) {
            return;
        }
        try {
            SharedPreferences preference = getSharedPreference();
            // 如果SharedPreferences为null，直接返回
            if (preference == null) {
                return;
            }
            SharedPreferences.Editor editor = preference.edit();
            String videoId = config.getVideoId(); // 获取视频ID
            String storeKey = getIVGoddessStoreKeyLastThreeRandoms(videoId, userId); // 获取存储键

            // 将lastThreeRandoms集合转换为JSON字符串
            Gson gson = new Gson();
            // 直接序列化成 JSON 数组格式
            String json = gson.toJson(getLastThreeRandoms());
            editor.putString(storeKey, json); // 存储键值对
            editor.apply(); // 提交存储操作
        } catch (Exception ex) {
            ExceptionLogWrapper.logException(ex); // 记录异常
        }
    }

    /**
     * Replaces the in-memory history with the array stored for this video and user; a missing key
     * or any failure gives an empty history. It needs config for the video id and leaves the
     * history untouched without it.
     */
    private void restoreLastThreeRandoms() {
        if (config == null) return;
        try {
            SharedPreferences preference = getSharedPreference();
            if (preference == null) return;
            String videoId = config.getVideoId();
            String storeKey = getIVGoddessStoreKeyLastThreeRandoms(videoId, userId);
            String json = preference.getString(storeKey, null);
            if (json != null) {
                Gson gson = new Gson();
                // 从 JSON 数组反序列化成 ArrayDeque<Integer>
                lastThreeRandoms = gson.fromJson(json, new TypeToken<ArrayDeque<Integer>>() {
                }.getType());
            } else {
                lastThreeRandoms = new ArrayDeque<>();
            }
        } catch (Exception ex) {
            ExceptionLogWrapper.logException(ex);
            lastThreeRandoms = new ArrayDeque<>();
        }
    }

    // 获取共享首选项
    private SharedPreferences getSharedPreference() {
        // 如果activityRef为null，直接返回null
        if (mActivityRef == null || mActivityRef.get() == null) {
            return null;
        }
        // Every key lives in this single file, opened from the Activity. Null is returned when the
        // Activity is gone or opening fails, and each caller then skips its read or write.
        String name = getCheckPointPreferenceName(); // 获取存储名称
        SharedPreferences sharedPreferences = null;
        try {
            // 获取共享首选项，MODE_PRIVATE表示只有应用自身可以访问
            sharedPreferences = mActivityRef.get().getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (Exception ex) {
            ExceptionLogWrapper.logException(ex); // 记录异常
        }
        return sharedPreferences;
    }

    // 保存检查点
    private void saveCheckPoint(int saveTime) {
        // 如果config为null，直接返回
        if (config == null) {
            return;
        }
        if (currentSection == null) {
            return;
        }
        // Rejects negative times, including the -1 that gamePlayTime holds before the first
        // position report, so setManualPaused saves nothing that early.
        if (saveTime < 0) {
            return;
        }
        try {
            SharedPreferences preference = getSharedPreference();
            // 如果SharedPreferences为null，直接返回
            if (preference == null) {
                Log.d(LOG_TAG, "saveCheckPoint: prefs is null, aborting");
                return;
            }

            String videoId = config.getVideoId(); // 获取视频ID
            SharedPreferences.Editor editor = preference.edit();
            if (saveTime != -1) { // 如果保存时间有效
                // 保存游戏进度
                String storeKeyProgress = getIVGoddessStoreKeyProgress(videoId, userId);
                Log.d(LOG_TAG, "saveCheckPoint: saving saveTime=" + saveTime + " to storeKey=" + storeKeyProgress);
                // The time is stored together with previousSection's id (-1 for none), so a later
                // mid-section resume can restore the section that next answers navigate from.
                editor.putInt(storeKeyProgress, saveTime);

                // 保存之前的检查点
                editor.putInt(getIVGoddessStoreKeyPreviousCheckpoint(videoId, userId), previousSection == null ? -1 : previousSection.getId());
                Log.d(LOG_TAG, "RandomCheckPointSave the previous section when saving: " + (previousSection == null ? -1 : previousSection.getId()));
                // save randoms
                saveLastThreeRandoms();
                // The random history has already gone through its own editor just before this one
                // is applied.
                editor.apply(); // 提交存储操作
            }
        } catch (Exception ex) {
            ExceptionLogWrapper.logException(ex); // 记录异常
        }
    }

    private int getSavedTime() {
        // 如果config为null，直接返回
        if (config == null) {
            return -1;
        }

        // 如果activityRef为null，直接返回
        if (mActivityRef == null || mActivityRef.get() == null) {
            return -1;
        }
        // -1 means no stored progress; it is also returned without a config or Activity.
        SharedPreferences preference = getSharedPreference();
        if (preference == null) return -1;
        return preference.getInt(getIVGoddessStoreKeyProgress(config.getVideoId(), userId), -1); // 返回保存的时间，默认值为-1
    }

    /**
     * Returns nothing; it overwrites previousSection with the section for the stored id, and a
     * stored -1 or an id missing from sectionIdMap makes it null.
     */
    private void getSavedPreviousCheckpoint() {
        // 如果activityRef为null或者mActivityRef为null，直接返回
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }
        if (config == null) {
            return;
        }
        SharedPreferences preference = getSharedPreference();
        // 如果SharedPreferences为null，直接返回
        if (preference != null) {
            int previousSectionId = preference.getInt(getIVGoddessStoreKeyPreviousCheckpoint(config.getVideoId(), userId), -1); // 返回保存的previous section，默认值为-1
            previousSection = sectionIdMap.get(previousSectionId);
        }
    }

    // 获取保存的检查点
    private Section getSavedCheckPoint() {
        // Example: sections start at 0 (ending 29999) and 30000 (ending 59999); a stored 42000
        // floors to the 30000 section and lies inside it, so that section is returned. Had that
        // section ended at 40000, the result would be null, as it also is with no stored time or a
        // time before the first section.
        try {
            int saveTime = getSavedTime();
            if (saveTime != -1) {
                // 找到小于等于 saveTime 的最大的 key
                Map.Entry<Integer, Section> checkpointSectionEntry = sectionTimeMap.floorEntry(saveTime);
                // 确保找到的 key 不为 null 且对应的 section 在 saveTime 的时间范围内
                // 然后判断savetime是否在section的开始时间点和结束时间点之间（包含两个端点）
                if (checkpointSectionEntry != null && checkpointSectionEntry.getValue() instanceof Section) {
                    Section checkpointSection = checkpointSectionEntry.getValue();
                    if (checkpointSection.getStartTime() <= saveTime && checkpointSection.getEndTime() >= saveTime) {
                        return checkpointSection; // 返回检查点所在的section
                    }
                }
            }
        } catch (Exception ex) {
            ExceptionLogWrapper.logException(ex); // 记录异常
        }
        return null;
    }

    // 清除保存的检查点数据
    private void clearSavedCheckPoint() {
        // 如果config为null，直接返回
        if (config == null) {
            return;
        }

        // 如果activityRef为null，直接返回
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }

        try {
            String videoId = config.getVideoId(); // 获取视频ID
            SharedPreferences preference = getSharedPreference();
            // 如果SharedPreferences为null，直接返回
            if (preference != null) {
                SharedPreferences.Editor editor = preference.edit();
                // Only this user's progress, previous section and random keys for this video
                // are removed, the default empty user id included.
                if (TextUtils.isEmpty(userId)) {
                    editor.remove(getIVGoddessStoreKeyProgress(videoId, userId));
                    editor.remove(getIVGoddessStoreKeyPreviousCheckpoint(videoId, userId));
                    editor.remove(getIVGoddessStoreKeyLastThreeRandoms(videoId, userId));
                } else {
                    // 仅清除当前用户的保存数据
                    editor.remove(getIVGoddessStoreKeyProgress(videoId, userId));
                    editor.remove(getIVGoddessStoreKeyPreviousCheckpoint(videoId, userId));
                    editor.remove(getIVGoddessStoreKeyLastThreeRandoms(videoId, userId));
                }

                // A key outside the per-user naming is removed as well, in the same commit.
                editor.remove("key_checkpoint_section_id");
                editor.apply(); // 提交更改
            }
        } catch (Exception ex) {
            ExceptionLogWrapper.logException(ex); // 记录异常
        }
    }

    /**
     * True only while the last command was play or seek and the user has not paused by hand.
     */
    public boolean shouldPlayOnResume() {
        return isGameInPlayingState && !isManualPaused;
    }

    /**
     * Check if game is in playing state
     *
     * @return true if in playing state, false otherwise
     */
    public boolean isGameInPlayingState() {
        return isGameInPlayingState;
    }

    /**
     * Check if manually paused
     *
     * @return true if manually paused, false otherwise
     */
    public boolean isManualPaused() {
        return isManualPaused;
    }

    /**
     * Also saves the last reported position as the checkpoint, whatever the flag's value. Unlike
     * the check point rule, this stores a mid-section time, which makes a later cont answer a
     * resumed jump.
     */
    public void setManualPaused(boolean manualPaused) {
        isManualPaused = manualPaused;
        saveCheckPoint(gamePlayTime);
    }

    private void exitVideo() {
        dismissQuestionPanel();
        exit();
    }

    /**
     * Not symmetric: true when the second time is at or after the first by less than
     * TIME_TOLERANCE. Example with a first time of 45000: 45000 and 45249 match, while 45250 and
     * 44999 do not.
     */
    boolean checkIfTimeEqual(int timeInMilliSeconds, int timeInMilliSeconds_2) {
        int v = timeInMilliSeconds_2 - timeInMilliSeconds;
        return v >= 0 && v < TIME_TOLERANCE;
    }

    public void onSurfaceSizeChanged(int containerWidth, int containerHeight, int containerLeft, int containerRight) {

    }

    /**
     * Event types sent to the listener; SEEK carries the target milliseconds as its single
     * parameter, and the others carry none.
     */
    public enum InteractiveVodControllerViewEvent implements ViewEvent {
        SEEK, PAUSE, PLAY, EXIT
    }
}
