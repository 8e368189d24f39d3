package com.ixleza.pdfdoc.actions;

class PdfActionHolder
{
} // End PdfActionHolder
