package com.briroto.android.ui;
