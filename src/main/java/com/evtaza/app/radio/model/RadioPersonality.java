/*
 * Mutable holder for one station's personality answers: pets, spending style, morning or night,
 * outdoorsy or indoorsy, extrovert or introvert, political status, citizen option and habits. It
 * is a plain bean with no validation, so every field starts null until its setter runs, and
 * RadioStation carries one instance as its personalities field.
 */
package com.evtaza.app.radio.model;

import java.util.Set;

public class RadioPersonality {
    private Pets pets;
    /**
     * Holds a SpenderType constant, whose text form is the enum's value string such as frugal or
     * big_spender.
     */
    private SpenderType spenderType; // spender or frugal
    private MorningOrNightPersonality morningOrNight;
    private OutdoorsyOrIndoorsyPersonality outdoorsyOrIndoorsy;
    private ExtrovertORintrovertPersonality extrovertORintrovert;
    private PoliticalStatus politicalStatus;
    /**
     * The single habit and the habits set are stored independently; setting one does not touch the
     * other, so callers must keep the two consistent themselves.
     */
    private HabitStatus habit;
    private CitizinStatus citizinOption;
    private Set<HabitStatus> habits;

    public Pets getPets() {
        return pets;
    }

    public void setPets(Pets pets) {
        this.pets = pets;
    }

    public SpenderType getSpenderType() {
        return spenderType;
    }

    public void setSpenderType(SpenderType spenderType) {
        this.spenderType = spenderType;
    }

    public MorningOrNightPersonality getMorningOrNight() {
        return morningOrNight;
    }

    public void setMorningOrNight(MorningOrNightPersonality timeOfDayType) {
        this.morningOrNight = timeOfDayType;
    }

    public OutdoorsyOrIndoorsyPersonality getOutdoorsyOrIndoorsy() {
        return outdoorsyOrIndoorsy;
    }

    public void setOutdoorsyOrIndoorsy(OutdoorsyOrIndoorsyPersonality outdoorsyOrIndoorsyType) {
        this.outdoorsyOrIndoorsy = outdoorsyOrIndoorsyType;
    }

    public ExtrovertORintrovertPersonality getExtrovertORintrovert() {
        return extrovertORintrovert;
    }

    public void setExtrovertORintrovert(ExtrovertORintrovertPersonality extrovertORintrovertType) {
        this.extrovertORintrovert = extrovertORintrovertType;
    }

    public PoliticalStatus getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(PoliticalStatus politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public HabitStatus getHabit() {
        return habit;
    }

    public void setHabit(HabitStatus habit) {
        this.habit = habit;
    }

    public CitizinStatus getCitizinOption() {
        return citizinOption;
    }

    public void setCitizinOption(CitizinStatus citizinOption) {
        this.citizinOption = citizinOption;
    }

    public Set<HabitStatus> getHabits() {
        return habits;
    }

    /**
     * Stores the caller's set reference as is, so later changes to that set show up through
     * getHabits and the other way round; null is accepted.
     */
    public void setHabits(Set<HabitStatus> habits) {
        this.habits = habits;
    }
}
