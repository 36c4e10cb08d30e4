/*
 * Wraps the backend's programme, episode, video-data and recommendation requests as asynchronous
 * Retrofit calls, each turning the response into a success or failure call on a small callback
 * interface. getProgrammeDetail feeds getProgrammeEpisodeByProgrammeId, which picks a tab from the
 * programme and hands it to getProgrammeTab. getAllProgrammeTab re-invokes getProgrammeTab page by
 * page, gathering every page into one list before answering. The programme detail request also
 * records the programme's default ad template in StateManager before reporting the item.
 */
package com.ixletor.tvbmytv.manager;

import android.text.TextUtils;
import android.util.Log;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.ServerLink;
import com.ixletor.tvbmytv.feature.Repository;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.OlympicEventSchedule;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.model.jackson.ProgrammeItemResponse;
import com.ixletor.tvbmytv.model.jackson.ProgrammeRecommendation;
import com.ixletor.tvbmytv.model.jackson.ProgrammeTabResponse;
import com.ixletor.tvbmytv.model.jackson.ProgrammeTabWithScheduleResponse;
import com.ixletor.tvbmytv.model.jackson.VideoDataResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgrammeDataManager {

    /**
     * Reports the response body's content map only when the HTTP call succeeded and both the body
     * and its content are non-null. Every other outcome, including a network failure, ends in
     * onFailed.
     */
    public static void getVideoData(String video_id, VideoDataCallback callback) {
        Repository.getJacksonInstance().getVideoData(video_id).enqueue(new Callback<VideoDataResponse>() {
            @Override
            public void onResponse(Call<VideoDataResponse> call, Response<VideoDataResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getContent() != null) {
                            callback.onVideoDataReady(response.body().getContent());
                        } else {
                            callback.onFailed();
                        }
                    } else {
                        callback.onFailed();
                    }
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<VideoDataResponse> call, Throwable t) {
                callback.onFailed();
            }

        });
    }

    /**
     * Resolves a programme id to the first ProgrammeItem in the response's content list. A null
     * callback is allowed and simply discards the result.
     */
    public static void getProgrammeDetail(String programmeId, ProgrammeDetailCallback callback) {
        Log.e("'getProgrammeDetail", ServerLink.GET_PROGRAMME_DETAIL + "?id=" + programmeId);
        Repository.getJacksonInstance().getProgrammeItem(programmeId).enqueue(new Callback<ProgrammeItemResponse>() {
            @Override
            public void onResponse(Call<ProgrammeItemResponse> call, Response<ProgrammeItemResponse> response) {
                if (callback == null) return;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An empty content list or a null first entry counts as a failure rather
                        // than a missing programme.
                        if (response.body().content.size() > 0 && response.body().content.get(0) != null) {
                            ProgrammeItem item = response.body().content.get(0);
                            // Stored before the callback runs, so code reacting to
                            // onProgrammeReady already sees this programme's default ad template.
                            StateManager.setDefaultAdTemplate(item.default_cat);
                            callback.onProgrammeReady(item);
                        } else {
                            callback.onFailed();
                        }
                    } else {
                        callback.onFailed();
                    }
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ProgrammeItemResponse> call, Throwable t) {
                if (callback != null)
                    callback.onFailed();
            }
        });
    }

    /**
     * Goes to the cloud-function service rather than the main service, sending the app token as a
     * Bearer authorization value.
     */
    public static void getProgrammeRecommendation(String programmeId, ProgrammeRecommendationCallback callback) {
        Repository.getCloudFunctionInstance().getProgrammeRecommendation("Bearer " + App.getToken(), programmeId).enqueue(new Callback<ProgrammeRecommendation>() {
            @Override
            public void onResponse(Call<ProgrammeRecommendation> call, Response<ProgrammeRecommendation> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // A body whose list is null is treated as a failure, so onRecommendationReady
                    // always receives a non-null list.
                    if (response.body().list != null) {
                        callback.onRecommendationReady(response.body());
                    } else {
                        callback.onFailed();
                    }
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ProgrammeRecommendation> call, Throwable t) {
                if (callback != null)
                    callback.onFailed();
            }
        });
    }

    /**
     * Fetches every episode of a tab by paging in steps of 500 and delivers the accumulated list
     * once. For 1200 episodes the requests use offsets 0, 500 and 1000. The last page holds 200
     * items, fewer than 500, so the 1200 gathered items are delivered.
     */
    public static void getAllProgrammeTab(final String item_type, final String item_id, EpisodeCallback callback) {
        // Held in an array so the anonymous callback can advance the offset across pages; index 0
        // is the offset and index 1 the page size.
        final int[] offsetLimit = {0, 500};
        final ArrayList<ProgrammeVideo> result = new ArrayList<>();

        getProgrammeTab(item_type, item_id, offsetLimit[0], offsetLimit[1], new EpisodeCallback() {
            @Override
            public void onEpisodeReady(ArrayList<ProgrammeVideo> list) {
                result.addAll(list);
                // A full page may mean more data remains. If the total is an exact multiple of
                // 500, the extra request returns an empty page and that ends the paging.
                if (list.size() >= offsetLimit[1]) {
                    offsetLimit[0] += offsetLimit[1];
                    // Passing this reuses the same callback, so every page appends to the same
                    // result list.
                    getProgrammeTab(item_type, item_id, offsetLimit[0], offsetLimit[1], this);
                } else {
                    callback.onEpisodeReady(result);
                }
            }

            @Override
            public void onFailed() {
                // A failure after at least one page still delivers the partial list; only a
                // failure on the first page reaches the caller's onFailed.
                if (result.size() > 0) {
                    callback.onEpisodeReady(result);
                } else {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Requests one page of episodes for a tab type and item id. The list is copied out of the
     * response body into a new ArrayList before it is delivered.
     */
    public static void getProgrammeTab(String item_type, String item_id, int offset, int limit,
                                       EpisodeCallback callback) {
        // Only the part before the first dot is sent, so an id like "123.4" is requested as "123".
        if (item_id.contains("."))
            item_id = item_id.split("\\.")[0];

        Log.e("", "getProgrammeTab" + ServerLink.GET_PROGRAMME_TAB + item_type + "/item_id/" + item_id + "/");
        // The bonus_short_clip type issues no request here.
        if (!item_type.equals("bonus_short_clip")) {
            // The repository takes limit before offset, so the arguments are passed in that order.
            Repository.getJacksonInstance().getProgrammeItems(item_type, item_id, limit, offset).enqueue(new Callback<ProgrammeTabResponse>() {
                @Override
                public void onResponse(Call<ProgrammeTabResponse> call, Response<ProgrammeTabResponse> response) {
                    if (callback == null) return;
                    Log.e("getProgrammeTab", "getProgrammeTab onResponse");
                    if (response.isSuccessful()) {
                        ArrayList<ProgrammeVideo> list = new ArrayList<>();
                        list.addAll(response.body().content);

                        callback.onEpisodeReady(list);
                    } else {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<ProgrammeTabResponse> call, Throwable t) {
                    if (callback != null)
                        callback.onFailed();
                }
            });
        }
    }

    /**
     * Same request flow as getProgrammeTab, but it uses the schedule endpoint and delivers
     * OlympicEventSchedule entries instead of ProgrammeVideo.
     */
    public static void getProgrammeTabAsSchedule(String item_type, String item_id, int offset, int limit,
                                       EpisodeScheduleCallback callback) {

        if (item_id.contains("."))
            item_id = item_id.split("\\.")[0];
        Log.e("", "getProgrammeTab" + ServerLink.GET_PROGRAMME_TAB + item_type + "/item_id/" + item_id + "/");
        if (!item_type.equals("bonus_short_clip")) {
            Repository.getJacksonInstance().getProgrammeItemsWithSchedules(item_type, item_id, limit, offset).enqueue(new Callback<ProgrammeTabWithScheduleResponse>() {
                @Override
                public void onResponse(Call<ProgrammeTabWithScheduleResponse> call, Response<ProgrammeTabWithScheduleResponse> response) {
                    if (callback == null) return;
                    Log.e("getProgrammeTab", "getProgrammeTab onResponse");
                    if (response.isSuccessful()) {
                        ArrayList<OlympicEventSchedule> list = new ArrayList<>();
                        list.addAll(response.body().content);

                        callback.onEpisodeReady(list);
                    } else {
                        callback.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<ProgrammeTabWithScheduleResponse> call, Throwable t) {
                    if (callback != null)
                        callback.onFailed();
                }
            });
        }
    }

    /**
     * Loads the programme detail first, then fetches its episodes from one boxset tab in a single
     * request of up to 1000 items starting at offset 0.
     */
    public static void getProgrammeEpisodeByProgrammeId(String programmeId, EpisodeCallback callback) {
        getProgrammeDetail(programmeId, new ProgrammeDetailCallback() {
            @Override
            public void onProgrammeReady(ProgrammeItem item) {
                if (item != null) {
                    String itemId, tabType;
                    if (item.hasTab("boxset_catchup")) {
                        itemId = item.getTabId("boxset_catchup");
                        tabType = "boxset_catchup";
                    } else {
                        itemId = "";
                        tabType = "";
                    }

                    // Checked after boxset_catchup so that, when both tabs exist, boxset_vod
                    // overrides the catchup tab.
                    if (item.hasTab("boxset_vod")) {
                        itemId = item.getTabId("boxset_vod");
                        tabType = "boxset_vod";
                    }

                    // With neither tab present, both values stay empty and the caller gets
                    // onFailed without a second request.
                    if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(tabType)) {
                        getProgrammeTab(tabType, itemId, 0, 1000, callback);
                    } else {
                        callback.onFailed();
                    }

                } else {
                    // Routes a null item through the same failure path as a failed detail request.
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }

    public interface ProgrammeDetailCallback {
        void onProgrammeReady(ProgrammeItem item);

        void onFailed();
    }

    public interface EpisodeCallback {
        void onEpisodeReady(ArrayList<ProgrammeVideo> episodes);

        void onFailed();
    }

    public interface EpisodeScheduleCallback {
        void onEpisodeReady(ArrayList<OlympicEventSchedule> episodes);

        void onFailed();
    }

    public interface ProgrammeRecommendationCallback {
        void onRecommendationReady(ProgrammeRecommendation recommendation);

        void onFailed();
    }

    /**
     * The video data is passed on as the raw, untyped map taken from the response content.
     */
    public interface VideoDataCallback {
        void onVideoDataReady(Map videoData);

        void onFailed();
    }
}
