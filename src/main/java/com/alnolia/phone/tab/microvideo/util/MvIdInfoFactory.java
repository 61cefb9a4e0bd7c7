/*
 * Builds IdInfo objects that open the microvideo player from four kinds of source: a list of sets,
 * a drama set inside a full movie record, a whole movie, or a known movie and set id. Each method
 * packs SimpleMvInfo entries into a list, picks the starting index and leaves needRefreshMore
 * false. All but the set-list variant also set the same fixed request URL; the set-list variant
 * sets a no-more tip instead.
 */
package com.alnolia.phone.tab.microvideo.util;

import com.alnolia.phone.data.request.vos.MicrovisionSetsVo;
import com.alnolia.phone.data.request.vos.VMAllInfoSetVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MvIdInfoFactory {

    /**
     * position must be a valid index into setsList, or get throws IndexOutOfBoundsException.
     */
    public static IdInfo createIdInfoFromSets(int position, ArrayList<MicrovisionSetsVo> setsList) {
        MicrovisionSetsVo microvisionSetsVo = setsList.get(position);
        // Deduplicates by movie id and keeps the name of the first set seen for each id, so
        // several sets of one movie yield one entry.
        HashMap<Integer, String> mvList = new HashMap<>();
        for (MicrovisionSetsVo infoVo : setsList) {
            int movieId = infoVo.getMovieId();
            if (!mvList.containsKey(movieId)) {
                mvList.put(movieId, infoVo.getName());
            }
        }

        ArrayList<SimpleMvInfo> list = new ArrayList<>();
        int selectedPos = 0;
        // The output list follows HashMap key order, not setsList order, so selectedPos is
        // searched for rather than copied from position. For example, ids [7, 3, 7] with position
        // 2 give two entries, and selectedPos is wherever id 7 lands.
        Set<Integer> keySet = mvList.keySet();
        for (Iterator<Integer> iterator = keySet.iterator(); iterator.hasNext(); ) {
            Integer id = iterator.next();
            SimpleMvInfo simpleMvInfo = new SimpleMvInfo();
            simpleMvInfo.setMovieId(id);
            simpleMvInfo.setMovieName(mvList.get(id));
            if (microvisionSetsVo.getMovieId() == id) {
                selectedPos = list.size();
                // Only the selected movie gets a set id, taken from the set at position; the other
                // entries keep a null moviesSetId.
                simpleMvInfo.setMoviesSetId(String.valueOf(microvisionSetsVo.getSetId()));
            }
            list.add(simpleMvInfo);
        }

        IdInfo idInfo = new IdInfo(selectedPos, false);
        idInfo.setNoMoreTip("此用户没有更多微剧了");
        idInfo.setSiList(list);

        return idInfo;
    }

    public static IdInfo createIdInfoForDrama(int setId, VMAllInfoSetVo vmAllInfo) {
        ArrayList<SimpleMvInfo> mvList = new ArrayList<>(1);

        SimpleMvInfo simpleMvInfo = new SimpleMvInfo();
        simpleMvInfo.setMovieId(vmAllInfo.getMovieId());
        simpleMvInfo.setMovieName(vmAllInfo.getName());

        // Takes the set id of the first sub-set whose drama id equals setId; with no match,
        // moviesSetId stays null.
        for (Iterator<VMAllInfoSetVo.VmSubSetInfo> iterator = vmAllInfo.getMovieSetList().iterator(); iterator.hasNext(); ) {
            VMAllInfoSetVo.VmSubSetInfo subSetInfo = iterator.next();
            if (setId == subSetInfo.getDramaId()) {
                simpleMvInfo.setMoviesSetId(String.valueOf(subSetInfo.getSetId()));
                break;
            }
        }
        mvList.add(simpleMvInfo);

        IdInfo idInfo = new IdInfo(0, false);
        idInfo.setRequestUrl("https://svideo-api.video.example/user/movie/list");
        idInfo.setSiList(mvList);

        return idInfo;
    }

    public static IdInfo createIdInfoForMovie(VMAllInfoSetVo vmAllInfo) {
        ArrayList<SimpleMvInfo> mvList = new ArrayList<>(1);

        SimpleMvInfo simpleMvInfo = new SimpleMvInfo();
        simpleMvInfo.setMovieId(vmAllInfo.getMovieId());
        simpleMvInfo.setMovieName(vmAllInfo.getName());

        mvList.add(simpleMvInfo);

        IdInfo idInfo = new IdInfo(0, false);
        idInfo.setRequestUrl("https://svideo-api.video.example/user/movie/list");
        idInfo.setSiList(mvList);

        return idInfo;
    }

    public static IdInfo createIdInfoForSet(int movieId, String movieName, int setId) {
        ArrayList<SimpleMvInfo> mvList = new ArrayList<>(1);

        SimpleMvInfo simpleMvInfo = new SimpleMvInfo();
        simpleMvInfo.setMovieId(movieId);
        simpleMvInfo.setMovieName(movieName);
        // setId goes into episodeID here rather than moviesSetId, so moviesSetId stays null while
        // episodeID replaces its default of -1.
        simpleMvInfo.setEpisodeID(setId);

        mvList.add(simpleMvInfo);

        IdInfo idInfo = new IdInfo(0, false);
        idInfo.setRequestUrl("https://svideo-api.video.example/user/movie/list");
        idInfo.setSiList(mvList);
        return idInfo;
    }

}
