/*
 * One recorded day, kept by LitePal, holding its date, the flow, mood, discharge, sex and notes
 * texts, a period flag and lists of symptoms and medicines. Only the text fields start with a
 * value; the flag starts false and the two lists start null. Getters and setters only pass values
 * through, so setting a text field to null would undo the "" default.
 */
package com.raldator.pregnancy.bean;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * One recorded day, stored through LitePal. The text fields start as "" (never null), since
 * readers compare them with equals("").
 */
public class SymptomBean extends LitePalSupport {
    private String date = "";
    private String flow = "";
    private String mood = "";
    private String leucorrhea = "";
    private String sex = "";
    private String notes = "";
    private boolean period;
    /**
     * Unlike the text fields, no default list is set: null until setSymptoms is called.
     */
    private List<String> symptoms;
    /**
     * Also null until set, like symptoms.
     */
    private List<String> medicines;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getLeucorrhea() {
        return leucorrhea;
    }

    public void setLeucorrhea(String leucorrhea) {
        this.leucorrhea = leucorrhea;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isPeriod() {
        return period;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    public List<String> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public List<String> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<String> medicines) {
        this.medicines = medicines;
    }
}
