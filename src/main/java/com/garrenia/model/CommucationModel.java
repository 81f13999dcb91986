package com.garrenia.model;

/**
 * Holds nothing. The related message types are separate classes whose names start with
 * CommucationModel$.
 */
public class CommucationModel {

}
