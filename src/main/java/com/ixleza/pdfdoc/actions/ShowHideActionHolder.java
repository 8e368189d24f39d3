package com.ixleza.pdfdoc.actions;

class ShowHideActionHolder
{
} // End ShowHideActionHolder
