/*
 * Binds a URI at construction to AbstractHttpModel, whose go sends it through HttpUtil.getPost.
 */
package framework.model.impl;

import framework.model.AbstractHttpModel;

public class HttpGetModel extends AbstractHttpModel{

	public HttpGetModel(String uri){
		setUri(uri);
	}
}
