package com.example.androidsupport;

public final class R {
}
