package com.valvalio.ech.woxin.ui.fragments;

public class FragmentMain
{

}
