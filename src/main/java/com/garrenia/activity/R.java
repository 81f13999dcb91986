package com.garrenia.activity;

public final class R {}
