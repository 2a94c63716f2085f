/*
 * Stand-in for the metadata client's AssociationList: the objects that one object holds under
 * one association name, in order.
 */
package com.ralnoro.metadata.remote;

import java.util.ArrayList;

public class AssociationList extends ArrayList
{
}
