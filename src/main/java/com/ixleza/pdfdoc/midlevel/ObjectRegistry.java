package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.Hashtable;

// 
// Maps objects to replacement objects and holds deferred tasks
// that are run later against this registry.
//
@AtalaInternal
public class ObjectRegistry
{
	private Hashtable<Object,Object> x_table;
	private ArrayList<TaskAction> tasks;
	
	public ObjectRegistry()
	{
		x_table = new Hashtable<Object, Object>();
		tasks = new ArrayList<TaskAction>();
	}
	
	public Object getObject(Object key)
	{
		Object value = x_table.get(key);
		if (value != null)
			return value;
		return key;
 	}
	
	public void registerMapping(Object key, Object item)
	{
		x_table.put(key, item);
	}
	
	public void registerDeferredTask(TaskAction task)
	{
		tasks.add(task);
	}
	
	// Process all deferred tasks
	public void processTasks(EventType eventType, Object sender)
	{
		// Every task runs once; tasks that report failure are kept for a later pass.
		ArrayList<TaskAction> newTasks = new ArrayList<TaskAction>();
		for (TaskAction ot : tasks)
		{
			if (!ot.perform(this, eventType, sender))
				newTasks.add(ot);
		}
		tasks = newTasks;
	}

}
