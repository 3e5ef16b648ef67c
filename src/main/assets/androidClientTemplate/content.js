// Article page of the app's template: shows articleJson (written by the app into articleJson.js)
// and answers the calls the app makes (loadImg, changeFontSize, changeFontSize_base, changeFontName).
var step = 0;
window.onload = function() {
	var a = articleJson, body = a.content || '', groups = a.images || [];
	for (var g = 0; g < groups.length; g++) {
		var html = '', imgs = groups[g].imagearray || [];
		for (var i = 0; i < imgs.length; i++)
			html += '<img data-url="' + imgs[i].imageUrl + '" src="' + imgs[i].imageUrl + '">';
		body = body.indexOf(groups[g].ref) >= 0 ? body.replace(groups[g].ref, html) : body + html;
	}
	document.getElementById('title').innerHTML = a.title || '';
	document.getElementById('time').innerHTML = (a.publishtime || '') + ' ' + (a.colName || '');
	document.getElementById('content').innerHTML = body;
};
function loadImg(remote, local) {
	var imgs = document.getElementsByTagName('img');
	for (var i = 0; i < imgs.length; i++)
		if (imgs[i].getAttribute('data-url') == remote) imgs[i].src = local;
}
function changeFontSize_base(s) { step = +s; document.body.style.fontSize = (16 + step) + 'px'; }
function changeFontSize(d) { changeFontSize_base(step + +d); }
function changeFontName(name) { document.body.style.fontFamily = name; }
