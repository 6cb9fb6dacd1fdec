package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * The user profile sent to the watch. Gender and age are one byte each, height and weight
 * two bytes each, step distance one byte. SPHelper keeps it serialized, and the step history
 * uses its step distance and weight (weight / 10) when no config was given.
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int gender;
    private int age;
    private int height;
    private int weight;
    private int stepDistance;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getStepDistance() {
        return stepDistance;
    }

    public void setStepDistance(int stepDistance) {
        this.stepDistance = stepDistance;
    }
}
