// Unfinished screen: declared so that the build compiles; its own issue fills it.
package com.raldetra.mandmdemo;

import android.support.v7.app.AppCompatActivity;

public class FormPage extends AppCompatActivity {
}
