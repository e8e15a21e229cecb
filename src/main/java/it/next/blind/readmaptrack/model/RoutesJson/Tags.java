/*
 * Carries one tag's data: its code, a counter, node and left/right flags, points of interest, and
 * one message list for each of English, French, German, Italian, Spanish and Chinese. Every member
 * is a plain field with a getter and setter; no method validates or derives anything, so callers
 * decide which language list to read.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

import java.util.List;

public class Tags {

    private String code;
    /**
     * Defaults to 0 until setCounter is called.
     */
    private int counter;
    /**
     * Each list field is null until its setter runs, so readers must null-check before iterating,
     * whichever language they pick.
     */
    private java.util.List<English_messages> english_messages;
    private java.util.List<French_messages> french_messages;
    private java.util.List<German_messages> german_messages;
    private java.util.List<Italian_messages> italian_messages;
    /**
     * The boolean flags default to false when never set.
     */
    private boolean left_tag;
    private boolean node;
    private java.util.List<Point_of_interests> point_of_interests;
    private boolean right_tag;
    private java.util.List<Spanish_messages> spanish_messages;
    private java.util.List<Chinese_messages> chinese_messages;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public java.util.List<English_messages> getEnglish_messages() {
        return english_messages;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getEnglish_messages; the other list setters behave the same way.
     */
    public void setEnglish_messages(java.util.List<English_messages> english_messages) {
        this.english_messages = english_messages;
    }

    public java.util.List<French_messages> getFrench_messages() {
        return french_messages;
    }

    /**
     * The capitalised parameter name does not matter: the value still lands in the french_messages
     * field that getFrench_messages reads.
     */
    public void setFrench_messages(java.util.List<French_messages> French_messages) {
        this.french_messages = French_messages;
    }

    public java.util.List<German_messages> getGerman_messages() {
        return german_messages;
    }

    public void setGerman_messages(java.util.List<German_messages> german_messages) {
        this.german_messages = german_messages;
    }

    public java.util.List<Italian_messages> getItalian_messages() {
        return italian_messages;
    }

    public void setItalian_messages(java.util.List<Italian_messages> italian_messages) {
        this.italian_messages = italian_messages;
    }

    public boolean getLeft_tag() {
        return left_tag;
    }

    public void setLeft_tag(boolean left_tag) {
        this.left_tag = left_tag;
    }

    public boolean getNode() {
        return node;
    }

    public void setNode(boolean node) {
        this.node = node;
    }

    public java.util.List<Point_of_interests> getPoint_of_interests() {
        return point_of_interests;
    }

    public void setPoint_of_interests(java.util.List<Point_of_interests> point_of_interests) {
        this.point_of_interests = point_of_interests;
    }

    public boolean getRight_tag() {
        return right_tag;
    }

    public void setRight_tag(boolean right_tag) {
        this.right_tag = right_tag;
    }

    public java.util.List<Spanish_messages> getSpanish_messages() {
        return spanish_messages;
    }

    public void setSpanish_messages(java.util.List<Spanish_messages> spanish_messages) {
        this.spanish_messages = spanish_messages;
    }

    public java.util.List<Chinese_messages> getChinese_messages() {
        return chinese_messages;
    }

    public void setChinese_messages(java.util.List<Chinese_messages> chinese_messages) {
        this.chinese_messages = chinese_messages;
    }
}
