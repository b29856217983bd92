/*
 * Holds one mutable static string, buyTrainingCamp, shared app-wide and starting empty.
 */
package com.zenvedex.training_camp.common;

/**
 * 用来保存数据
 */
public class TCData {

    public static String buyTrainingCamp = "";
}
