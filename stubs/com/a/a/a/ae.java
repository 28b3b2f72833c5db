package com.a.a.a;

/** Stand-in for the Answers session analytics manager: b_4 handles its events. */
public class ae {
    public final e b_4 = new e();
}
