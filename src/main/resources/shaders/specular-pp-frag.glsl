#version 150
// Specular-pp: textured diffuse light plus a Blinn highlight toward uni_camPos, per fragment.
in vec3 v_Pos, v_Normal;
in vec2 v_UV;
uniform sampler2D uni_texture0;
uniform vec3 uni_objectColor, uni_ambient, uni_lightColor, uni_lightDirection, uni_camPos;
out vec4 out_Color;
void main() {
    vec3 N = normalize(v_Normal);
    vec3 H = normalize(uni_lightDirection + normalize(uni_camPos - v_Pos));
    vec3 c = uni_objectColor * (uni_ambient + uni_lightColor * max(dot(N, uni_lightDirection), 0.0));
    out_Color = texture(uni_texture0, v_UV) * vec4(c, 1.0) + vec4(uni_lightColor * pow(max(dot(N, H), 0.0), 32.0), 0.0);
}
