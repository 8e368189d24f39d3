/*
 * ProcedureInvoker subclass that binds a target object and a reflected method, with an invoke
 * overload that passes one ImageOutputStream argument to the base invoke.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.ProcedureInvoker;
import com.ixleza.products.AtalaInternal;

import java.lang.reflect.Method;

import javax.imageio.stream.ImageOutputStream;

@AtalaInternal
public class StreamMethodInvoker extends ProcedureInvoker
{
	public StreamMethodInvoker(Object self, Method method)
	{
		super(self, method);
	}
	
	public StreamMethodInvoker(Object self, String method, Class<?>... arglist)
	{
		super(self, method, arglist);
	}
	
	public void invoke(ImageOutputStream argument)
	{
		super.invoke(argument);
	}
}
