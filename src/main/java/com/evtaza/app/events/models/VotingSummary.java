/*
 * A serializable voting result for one pregame show, which PregameShowService returns from its
 * summary, vote and remove-vote calls. It holds the contestant and musician lists and the user id
 * of the contestant currently chosen, which getSelectedContestantIndex turns into a position.
 */
package com.evtaza.app.events.models;

import java.io.Serializable;
import java.util.List;

public class VotingSummary implements Serializable {

    private Integer eventId;
    private Integer selectedContestant;
    private List<LiveEventContestant> contestants;
    private List<LiveEventMusician> musicians;

    public List<LiveEventContestant> getContestants() {
        return contestants;
    }

    public void setContestants(List<LiveEventContestant> contestants) {
        this.contestants = contestants;
    }

    /**
     * Returns the 1-based position of the contestant whose user id equals selectedContestant, or 0
     * when none matches. For user ids [7, 12, 30] and selectedContestant 12, the match is at i =
     * 1, so the method returns 2. A null selection returns 0. The contestants list must be set
     * before this is called.
     */
    public Integer getSelectedContestantIndex() {

        for (int i = 0; i < contestants.size(); i++)
            if (contestants.get(i).getUserId().equals(selectedContestant)) {
                return ++i;
            }

        return 0;
    }

    public Integer getSelectedContestant() {
        return selectedContestant;
    }

    public void setSelectedContestant(Integer selectedConsestant) {
        this.selectedContestant = selectedConsestant;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public List<LiveEventMusician> getMusicians() {
        return musicians;
    }

    public void setMusicians(List<LiveEventMusician> musicians) {
        this.musicians = musicians;
    }
}
