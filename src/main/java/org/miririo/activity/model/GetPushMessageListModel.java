package org.miririo.activity.model;

import framework.bean.Request;
import framework.bean.Response;
import framework.model.impl.IdentityModel;

import java.util.List;

import org.miririo.activity.bean.PushMessageData;
import org.miririo.activity.dao.PushMessageDao;

/**
 * Loads push messages through PushMessageDao instead of over HTTP. The request data, converted to
 * a string, is passed as the flag to queryPushMessageList. The response carries the request's tag
 * and the list, and listeners are told of success only when no exception was raised.
 */
public class GetPushMessageListModel extends IdentityModel {

	@Override
	public void execute() {
        String flag;
        PushMessageDao dao = new PushMessageDao();

        Request request = getRequest();
		Response response = new Response();
		response.setTag(request.getTag());

        // toString is called on the request data, so that data must be non-null.
        flag = request.getData().toString();

		List<PushMessageData> list = null;
		try {
            list = dao.queryPushMessageList(flag);
		} catch (Exception e) {
            e.printStackTrace();
			response.setError(true);
		} finally {
			// Runs in finally, so the data is set even on failure, when the list is still null.
			response.setData(list);
		}
		setResponse(response);
		notifyListener(!response.isError());
	}
}
