package com.ixleza.pdfdoc.actions;

class SubmitFormActionHolder
{
} // End SubmitFormActionHolder
