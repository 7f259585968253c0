package com.pelrivex.mathpuzzle;

import androidx.core.content.FileProvider;

/**
 * Empty subclass, so all behaviour comes from FileProvider.
 */
public class GenericFileProvider extends FileProvider
{
    // No need to implement any of the constructors, they are already implemented by FileProvider.
}
