package com.torvalin.diarywithlock;

import androidx.databinding.BindingBuildInfo;

//force data binding to initialize (you can ignore this class for now, it is just needed for Android Studio to work properly and generate the binding class)
@BindingBuildInfo
public class DataBindingTriggerClass {

}
